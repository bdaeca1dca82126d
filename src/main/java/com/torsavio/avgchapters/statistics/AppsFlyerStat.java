package com.torsavio.avgchapters.statistics;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.torsavio.avgchapters.CommonUtils;

/**
 * Install attribution through AppsFlyer: init with the dev key when the app starts, start with the
 * launcher activity.
 */
public class AppsFlyerStat {
    private static final String DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public static void init() {
        AppsFlyerLib.getInstance().init(DEV_KEY, CommonUtils.getApplication());
    }

    public static void start(Activity activity) {
        AppsFlyerLib.getInstance().start(activity);
    }
}
