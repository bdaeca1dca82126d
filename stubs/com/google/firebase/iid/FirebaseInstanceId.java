// Stand-in for Firebase Instance ID, the FCM client's registration id of this install. The token
// is made once per install (random) and kept in the app's preferences. When it is made, the app's
// services that take token events are started as FCM would: the one for
// com.google.firebase.INSTANCE_ID_EVENT (onTokenRefresh) and the one for
// com.google.firebase.MESSAGING_EVENT (a new-token intent, onNewToken).
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.UUID;

public class FirebaseInstanceId {
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public String getToken() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
            startTokenService("com.google.firebase.INSTANCE_ID_EVENT", "com.google.firebase.INSTANCE_ID_EVENT", token);
            startTokenService("com.google.firebase.MESSAGING_EVENT", FirebaseMessagingService.ACTION_NEW_TOKEN, token);
        }
        return token;
    }

    private void startTokenService(String filterAction, String action, String token) {
        Intent query = new Intent(filterAction).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(query, 0)) {
            context.startService(new Intent(action)
                    .setClassName(info.serviceInfo.packageName, info.serviceInfo.name)
                    .putExtra("token", token));
        }
    }
}
