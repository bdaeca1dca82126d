// Stand-in for Firebase Cloud Messaging's received message: made from the extras of the message
// intent that reaches the app's messaging service. "from" is the sender, "gcm.notification.body",
// ".icon" and ".tag" the notification part (absent when none of them is there), and every other
// string extra is the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith(NOTIFICATION_PREFIX)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : extras.keySet()) {
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                return new Notification();
            }
        }
        return null;
    }

    public class Notification {
        public String getBody() {
            return extras.getString(NOTIFICATION_PREFIX + "body");
        }

        public String getIcon() {
            return extras.getString(NOTIFICATION_PREFIX + "icon");
        }

        public String getTag() {
            return extras.getString(NOTIFICATION_PREFIX + "tag");
        }
    }
}
