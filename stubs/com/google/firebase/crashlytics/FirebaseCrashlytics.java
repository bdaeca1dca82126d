// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics), the
// crash-report client: keeps the log lines, recorded exceptions, user id and custom keys it is given.
package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseCrashlytics {
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    public static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, Object> customKeys = new ConcurrentHashMap<>();
    public static volatile String userId;
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    /** Like the SDK, it needs the default Firebase app (throws IllegalStateException without one). */
    public static FirebaseCrashlytics getInstance() {
        FirebaseApp.getInstance();
        return instance;
    }

    public void log(String message) {
        logs.add(message);
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }

    public void setCustomKey(String key, int value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }
}
