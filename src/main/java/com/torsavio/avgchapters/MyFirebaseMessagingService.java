package com.torsavio.avgchapters;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torsavio.avgchapters.notification.NotificationUtils;

import java.util.Map;

import org.cocos2dx.lua.AppActivity;

/**
 * Receives FCM messages and token refreshes. Display is left to
 * NotificationUtils.sendNotification; this class only logs the payload.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingService";

    @Override
    public void onCreate() {
        super.onCreate();
        MarsLog.i(TAG, "MyFirebaseMessagingService was created");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        MarsLog.i(TAG, "Fcm From: " + remoteMessage.getFrom());

        // Every message goes to display first, whatever its payload, and only then is logged.
        NotificationUtils.sendNotification(remoteMessage,this);

        // The data payload is logged only when it has at least one entry.
        if (remoteMessage.getData().size() > 0) {
            MarsLog.i("Fcm", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            MarsLog.i(TAG, "Fcm Notification Body: " + remoteMessage.getNotification().getBody());
            MarsLog.i(TAG, "Fcm Notification Icon: " + remoteMessage.getNotification().getIcon());
            MarsLog.i(TAG, "Fcm Notification Tag: " + remoteMessage.getNotification().getTag());
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Map<String, String> data = remoteMessage.getData();
        try {
            Intent launchIntent = new Intent(this, AppActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if(data != null && data.size() > 0){
                for (String key : data.keySet()) {
                    launchIntent.putExtra(key, data.get(key));
                }
            }
            String sound = data.get("sound");
            sound = sound != null? sound:"";
            Uri soundUrl =  (sound.equals(""))?RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION): Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/raw/" + sound);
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
                channel.setSound(soundUrl, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                channel.setVibrationPattern(new long[] {0,1000});
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
            }

            // The request code is always 0. FLAG_ONE_SHOT lets the intent be sent once. Apps
            // targeting API 31+ must state mutability, hence FLAG_IMMUTABLE.
            PendingIntent intent = PendingIntent.getActivity(
                    this,
                    0,
                    launchIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
            );
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setColor(Color.parseColor("#9676FF"))
                    .setContentTitle(data.get("title"))
                    .setContentText(data.get("body"))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setNumber(1)
                    .setContentIntent(intent);

            // With no "push_id", the ID is the current millis truncated to int, so each
            // notification gets its own slot. A given push_id replaces any notification already
            // showing under that ID. A non-numeric push_id throws and nothing is shown.
            Integer push_id = (int) System.currentTimeMillis();
            if(data != null && data.containsKey("push_id")) {
                push_id = Integer.parseInt(data.get("push_id"));
            }
            notificationManager.notify(push_id, builder.build());
        }catch (Exception e){
            // Any failure drops the notification and leaves only this log line.
            MarsLog.i("send notification Error");
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);


        // The token is forwarded only when it is non-null.
        if(s != null) {
            MarsUtil.UpdateFCMToken(s);
            MarsLog.i("Refreshed token received");
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        MarsLog.i("fcm", "firebase messaging service handle intent.");
        // When no Firebase app exists, this intent only triggers initialization and is not handed
        // to super.handleIntent.
        if(!CommonUtils.hasFirebaseApp()) {
            CommonUtils.checkToInitializeFireapp(MyApplication.getApplication());
        } else {
            // On API 33+, exceptions from the base handling are logged and swallowed instead of
            // ending the service. Below 33 they propagate. NullPointerException must be caught
            // before RuntimeException, its superclass, or the code does not compile.
            if(Build.VERSION.SDK_INT>=33) {
                try {
                    super.handleIntent(intent);
                } catch (NullPointerException e) {
                    if (e.getMessage() != null) {
                        MarsLog.i("FCM handleIntent NullPointerException: " + e.getMessage());
                    }
                } catch (RuntimeException e) {
                    if (e.getMessage() != null) {
                        MarsLog.i("FCM handleIntent RuntimeException: " + e.getMessage());
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        MarsLog.i("FCM handleIntent Exception: " + e.getMessage());
                    }
                }
            } else {
                super.handleIntent(intent);
            }
        }
    }

}
