package com.torsavio.avgchapters.notification;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Asks to be told when the screen lights up, and then shows the stored style-3 "remain"
 * notification again through PushService.
 */
public class ScreenListener {

    public ScreenListener(Application application) {
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NotificationUtils.startRemainNotification(application);
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }
}
