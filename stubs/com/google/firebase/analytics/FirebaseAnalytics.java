// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): keeps every
// event logged, in order, and this install's app instance id (made once, as the SDK does).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Events are only kept in a list and never sent, and the app instance id is new in each process,
 * while the SDK keeps one per install.
 */
public class FirebaseAnalytics {
    /** Every event logged, in order. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public static final String appInstanceId = UUID.randomUUID().toString().replace("-", "");
    private static FirebaseAnalytics instance;

    public static class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    public static class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Event(name, params));
    }

    public Task<String> getAppInstanceId() {
        return Tasks.forResult(appInstanceId);
    }
}
