package com.torsavio.avgchapters.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.torsavio.avgchapters.CommonUtils;
import com.torsavio.avgchapters.MarsLog;
import com.torsavio.avgchapters.MyApplication;
import com.torsavio.avgchapters.PushService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows pushes while the game is not on screen, keeps the latest push of each style (its "style"
 * data), and starts PushService to keep the style-3 "remain" notification shown.
 */
public class NotificationUtils {
    public static Context _context = null;
    public static final int NOTI_ID = 1001;

    private static final String STYLE_PREFS = "notification_style";
    // Pushes are not posted while the game is on screen.
    private static boolean isAppShown = false;
    // Set before the screen goes to a login or offer wall: that stop is not the player leaving.
    private static boolean isSendForbidden = false;

    public static void init(Context context) {
        _context = context.getApplicationContext();
    }

    public static void onStart() {
        isAppShown = true;
        isSendForbidden = false;
        startRemainNotification(_context);
    }

    public static void onStop() {
        if (!isSendForbidden)
            isAppShown = false;
    }

    public static void ForbidSend() {
        isSendForbidden = true;
    }

    public static void sendNotification(RemoteMessage remoteMessage, Context context) {
        Map<String, String> data = remoteMessage.getData();
        String style = data.get("style");
        if (style != null) {
            getStylePrefs().edit().putString(style, new JSONObject(data).toString()).apply();
            if (style.equals("3"))
                startRemainNotification(context);
        }
        if (isAppShown)
            return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new FCMDisplayNotification(context, new NotificationParams(data)).createNotificationBuild(builder -> {
            // With no "push_id", the ID is the current millis truncated to int, so each
            // notification gets its own slot. A given push_id replaces any notification already
            // showing under that ID. A non-numeric push_id throws and nothing is shown.
            int push_id = (int) System.currentTimeMillis();
            if(data != null && data.containsKey("push_id")) {
                push_id = Integer.parseInt(data.get("push_id"));
            }
            notificationManager.notify(push_id, builder.build());
            return null;
        });
    }

    public static String GetNotificationByStyle(int style) {
        return getStylePrefs().getString(String.valueOf(style), "");
    }

    public static HashMap<String, String> jsonToHashMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    /**
     * Opens the system page where the player turns this app's notifications on; false when it
     * cannot be opened.
     */
    public static boolean openNotificationAccessManually(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            MarsLog.i("openNotificationAccessManually error==" + e.toString());
            return false;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // The stored style-3 notification is shown by PushService; a service may be started only
    // while the app is in the foreground.
    static void startRemainNotification(Context context) {
        if (context == null || GetNotificationByStyle(3).isEmpty() || !MyApplication.getApplication().isForeground())
            return;
        context.startService(new Intent(context, PushService.class));
    }

    private static SharedPreferences getStylePrefs() {
        return CommonUtils.getApplication().getSharedPreferences(STYLE_PREFS, Context.MODE_PRIVATE);
    }
}
