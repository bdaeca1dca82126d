// Stand-in for the AppsFlyer attribution SDK (com.appsflyer.AppsFlyerLib): keeps the dev key it was
// initialised with and the context it was started with.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    public static volatile String devKey;
    public static volatile Context startedWith;
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, Context context) {
        devKey = key;
        return this;
    }

    public void start(Context context) {
        startedWith = context;
    }
}
