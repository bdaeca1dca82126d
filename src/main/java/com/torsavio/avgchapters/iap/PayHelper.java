package com.torsavio.avgchapters.iap;

import android.app.Activity;

/**
 * Keeps the activity for in-app payments while it lives. This version starts no billing client.
 */
public class PayHelper {
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void onDestory() {
        mActivity = null;
    }
}
