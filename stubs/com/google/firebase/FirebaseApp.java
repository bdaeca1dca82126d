// Stand-in for the Firebase SDK's app object (com.google.firebase.FirebaseApp): the default app is
// made from the app's resources (the google_app_id string) and kept for the rest of the process.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private static final List<FirebaseApp> apps = new ArrayList<>();
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** The default app; null when the resources hold no google_app_id. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (apps) {
            if (!apps.isEmpty()) {
                return apps.get(0);
            }
            if (context.getResources().getIdentifier("google_app_id", "string", context.getPackageName()) == 0) {
                return null;
            }
            FirebaseApp app = new FirebaseApp(context.getApplicationContext());
            apps.add(app);
            return app;
        }
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (apps) {
            return new ArrayList<>(apps);
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (apps) {
            if (apps.isEmpty()) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
            }
            return apps.get(0);
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
