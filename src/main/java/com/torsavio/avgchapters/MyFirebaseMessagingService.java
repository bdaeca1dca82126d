/*
 * Receives Firebase Cloud Messaging callbacks and passes them on to the rest of the app. Each
 * incoming message goes to NotificationUtils.sendNotification, and then its data and notification
 * payloads are logged. A refreshed token is passed to MarsUtil.UpdateFCMToken. handleIntent makes
 * sure a Firebase app exists before the base class dispatches the intent. On Android 13 (TIRAMISU)
 * and later, it catches and logs any exception from that dispatch.
 */
package com.torsavio.avgchapters;

import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torsavio.avgchapters.notification.NotificationUtils;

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

        // The notification is built before any payload check, so a message with an empty data map
        // and no notification payload is still passed to NotificationUtils.
        NotificationUtils.sendNotification(remoteMessage,this);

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

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);


        // A null token is skipped, so neither the update nor the log runs.
        if(token != null) {
            MarsUtil.UpdateFCMToken(token);
            MarsLog.i("Refreshed token received");
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        MarsLog.i("fcm", "firebase messaging service handle intent.");
        // When no Firebase app exists yet (a cold start), it is initialized here first; the intent
        // is handed to super.handleIntent once an app exists.
        if(!CommonUtils.hasFirebaseApp()) {
            CommonUtils.checkToInitializeFireapp(MyApplication.getApplication());
        }
        // If initialization still produced no Firebase app, the intent is dropped without being
        // handled or logged.
        if(CommonUtils.hasFirebaseApp()) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                // The catches run from narrowest to widest. A message is logged only when it is
                // non-null, so an exception without a message leaves no trace.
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
