// Stand-in for the Facebook SDK's entry point (com.facebook.FacebookSdk): remembers that it was
// initialised and with which application context.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static volatile Context applicationContext;

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
