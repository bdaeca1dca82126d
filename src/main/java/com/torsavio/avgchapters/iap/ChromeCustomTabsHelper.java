package com.torsavio.avgchapters.iap;

import android.app.Activity;

import com.torsavio.avgchapters.MarsLog;

/**
 * Follows the activity for a Chrome Custom Tab (a web payment page). Nothing in this version opens
 * a tab, so the hooks only keep the activity and log a link that comes back into the app.
 */
public class ChromeCustomTabsHelper {
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onDestroy() {
        mActivity = null;
    }

    public static void onNewIntent(String url) {
        MarsLog.i("ChromeCustomTabs", "link back into the app: " + url);
    }
}
