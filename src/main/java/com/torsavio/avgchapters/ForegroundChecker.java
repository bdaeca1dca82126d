/*
 * Registered as lifecycle callbacks, the count rises on each start and falls on each stop. Moving
 * from one activity of the app to another keeps it above zero, because the next activity starts
 * before the first stops.
 */
package com.torsavio.avgchapters;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities; the app is in the foreground while at least one is started.
 */
public class ForegroundChecker implements Application.ActivityLifecycleCallbacks {
    /**
     * Only the start and stop callbacks change it; the other callbacks are left empty.
     */
    private int mStartedCount = 0;

    public boolean isForeground() {
        // One started activity gives 1, so true; after its stop, 0 gives false.
        return mStartedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
