package com.torsavio.avgchapters;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.cocos2dx.lua.AppActivity;

/**
 * Shared helpers of the app: the application and activity in use, the Firebase app, toasts, the
 * navigation bar and the routing of permission results to whoever asked for them.
 */
public class CommonUtils {
    private final static int OBBREQUEST = 1314;

    private static Application mApplication;
    private static Activity mActivity;
    private static long mStartupTime;
    private static String mAppInstanceId;

    public static void setApplication(Application application) {
        mApplication = application;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static void SetStartupTime() {
        mStartupTime = System.currentTimeMillis();
    }

    /**
     * Initializes the Firebase app from the app's resources when there is none yet.
     */
    public static void checkToInitializeFireapp(Context context) {
        if (!hasFirebaseApp()) {
            FirebaseApp.initializeApp(context);
        }
    }

    public static boolean hasFirebaseApp() {
        return !FirebaseApp.getApps(mApplication).isEmpty();
    }

    /**
     * After a failed copy: closes both streams (either may be null) and, when the target was
     * opened, deletes what was written of it, so a later copy writes it again.
     */
    public static void discardPartialCopy(InputStream in, OutputStream out, File target) {
        try {
            if (in != null) in.close();
        } catch (IOException ignored) {
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            target.delete();
        }
    }

    public static boolean isStrNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Hides the navigation and status bars (sticky immersive) once delayMillis have passed.
     */
    public static void hideNavBar(Window window, int delayMillis) {
        final View decorView = window.getDecorView();
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }, delayMillis);
    }

    /**
     * Applies a chosen app icon when the app leaves the screen. Nothing in this version stores an
     * icon choice, so there is nothing to apply.
     */
    public static void implSetAppIcon() {
    }

    /**
     * The storage request (1314) is answered to Unity, the notification request (1315) is only
     * logged, and a camera result goes on to ImagePicker, which asked for it to open the camera.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == OBBREQUEST) {
            UnityPlayer.UnitySendMessage("CommonManager", "OnObbPermissionCallback", allGranted(grantResults) ? "OK" : "NO");
        } else if (requestCode == AppActivity.POST_REQUEST_CODE) {
            MarsLog.i("notification permission granted: " + allGranted(grantResults));
        } else if (Arrays.asList(permissions).contains(Manifest.permission.CAMERA)) {
            ImagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks Firebase Analytics for this install's app instance id and keeps it when it arrives.
     */
    public static void GetAppInstanceIdAsync() {
        FirebaseAnalytics.getInstance(mApplication).getAppInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                mAppInstanceId = task.getResult();
                MarsLog.i("app instance id: " + mAppInstanceId);
            }
        });
    }
}
