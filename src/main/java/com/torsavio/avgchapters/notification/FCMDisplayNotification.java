package com.torsavio.avgchapters.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.arch.core.util.Function;
import androidx.core.app.NotificationCompat;

import com.torsavio.avgchapters.MarsLog;
import com.torsavio.avgchapters.R;

import java.util.Map;

import org.cocos2dx.lua.AppActivity;

/**
 * Builds the notification of a push: a channel per sound, a launch intent to AppActivity carrying
 * the data, icon and colour. The built builder goes to the caller's callback, which posts it.
 */
public class FCMDisplayNotification {
    private final Context context;
    private final NotificationParams params;

    public FCMDisplayNotification(Context context, NotificationParams params) {
        this.context = context;
        this.params = params;
    }

    public void createNotificationBuild(Function<NotificationCompat.Builder, Void> callback) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> data = params.getData();
        try {
            Intent launchIntent = new Intent(context, AppActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if(data != null && data.size() > 0){
                for (String key : data.keySet()) {
                    launchIntent.putExtra(key, data.get(key));
                }
            }
            String sound = data.get("sound");
            sound = sound != null? sound:"";
            Uri soundUri =  (sound.equals(""))?RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION): Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/" + sound);
            // The sound name is part of the channel ID, for example "DefaultChannelIdbell". A
            // channel's sound cannot change once the channel is created, so each sound needs its
            // own channel.
            String channelId = "DefaultChannelId" + sound;
            String channelName = "DefaultChannelName" + sound;

            // Channels exist only from API 26. On older versions the builder's priority applies
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH
                );
                channel.setShowBadge(true);
                channel.enableVibration(true);
                // Sets an audio attributes object with a usage and content type (notification sound)
                channel.setSound(soundUri, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                channel.setVibrationPattern(new long[] {0,1000});
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
            }

            // The request code is the push's own ID (its push_id, else the current millis), so
            // each notification keeps its own data; FLAG_UPDATE_CURRENT puts the new data in a
            // push sent again under the same push_id. FLAG_ONE_SHOT lets the intent be sent
            // once, unless the params ask for more shots. Apps targeting API 31+ must state
            // mutability, hence FLAG_IMMUTABLE.
            String pushId = data.get("push_id");
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    pushId != null ? Integer.parseInt(pushId) : (int) System.currentTimeMillis(),
                    launchIntent,
                    (params.isMoreShot() ? 0 : PendingIntent.FLAG_ONE_SHOT) | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setColor(Color.parseColor("#9676FF"))
                    .setContentTitle(data.get("title"))
                    .setContentText(data.get("body"))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setNumber(1)
                    .setContentIntent(pendingIntent);

            callback.apply(builder);
        }catch (Exception e){
            // Any failure drops the notification and leaves only this log line.
            MarsLog.i("send notification Error");
        }
    }
}
