// Stand-in for the VK SDK's entry point: login starts the VK login screen for a result
// (ACTION_AUTH, AUTH_REQUEST_CODE); the result intent that screen sends back carries the account
// (EXTRA_USER, the VK user object as JSON) and its email (EXTRA_EMAIL), or nothing on cancel or
// failure. The signed-in account is kept until logout; API commands run on the main looper
// against it.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.internal.ApiCommand;

import java.util.Collection;

public class VK {
    public static final int AUTH_REQUEST_CODE = 282;
    public static final String ACTION_AUTH = "com.vk.api.sdk.AUTH";
    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_EMAIL = "email";
    private static String account;

    public static void initialize(Context context) {
        // nothing to set up: there is no VK server to configure here
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        activity.startActivityForResult(new Intent(ACTION_AUTH).putExtra(EXTRA_SCOPE, TextUtils.join(",", scopes)), AUTH_REQUEST_CODE);
    }

    public static void logout() {
        account = null;
    }

    public static boolean isLoggedIn() {
        return account != null;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != AUTH_REQUEST_CODE) {
            return false;
        }
        String user = data == null ? null : data.getStringExtra(EXTRA_USER);
        if (resultCode != Activity.RESULT_OK || user == null) {
            callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
        } else {
            account = user;
            callback.onLogin(new VKAccessToken(data.getStringExtra(EXTRA_EMAIL)));
        }
        return true;
    }

    public static <T> void execute(ApiCommand<T> command, VKApiCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            T result;
            try {
                result = command.execute(new VKApiManager(account));
            } catch (Exception e) {
                callback.fail(e);
                return;
            }
            callback.success(result);
        });
    }
}
