/*
 * The application class that starts the native side on launch. It first makes itself reachable
 * through CommonUtils, then runs two SDK setup tasks side by side on a small thread pool. On the
 * main thread it then starts the install-referrer check and registers a ForegroundChecker for
 * isForeground. The main thread does not wait for the pool tasks, so the referrer check can begin
 * before they finish.
 */
package com.torsavio.avgchapters;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.torsavio.avgchapters.statistics.AppsFlyerStat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends MultiDexApplication {

    private ExecutorService executorService;
    private ForegroundChecker foregroundChecker;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first: code reached from here, such as GoogleReferrerHelper.getArgs, gets the
        // application through CommonUtils.getApplication.
        CommonUtils.setApplication(this);

        // Create threadpool to run initialize tasks
        executorService = Executors.newFixedThreadPool(2);

        // Run Firebase, Crashlytics and Facebook initialize task
        executorService.submit(() -> {
            CommonUtils.checkToInitializeFireapp(this);
            MarsUtil.SetCrashlyticsKVString("AppLaunchTS", String.valueOf(System.currentTimeMillis()));
            initFacebook();
        });

        // Run AppsFlyer init and get GDID
        executorService.submit(() -> {
            AppsFlyerStat.init();

            // An empty or null ID is only logged, and Crashlytics then gets no user ID from here.
            final String gdid = MarsUtil.GetDeviceID("");
            if (gdid != null && !gdid.isEmpty()) {
                MarsUtil.setCrashlyticsUUID(gdid);
                MarsLog.i("mars", " gdid is " + gdid);
            } else {
                MarsLog.i("mars", "gdid is null  ");
            }
        });

        // shutdown lets both submitted tasks finish but takes no new ones, and the threads end
        // when they are done.
        executorService.shutdown();

        GoogleReferrerHelper.getIns().checkToStartReferrer(this);
        // isForeground reads this checker, so it only works once onCreate has run.
        registerActivityLifecycleCallbacks(foregroundChecker = new ForegroundChecker());
    }

    public boolean isForeground() {
        return foregroundChecker.isForeground();
    }

    @Deprecated
    public static MyApplication getApplication() {
        return (MyApplication) CommonUtils.getApplication();
    }

    /**
     * Sets up the Facebook SDK by hand only when it has not set itself up already, then records
     * the app activation either way.
     */
    private void initFacebook() {
        if (!FacebookSdk.isInitialized()) {
            MarsLog.i("fbsdk is not auto initialized when app launched,we should initialized it by manual.");
            FacebookSdk.sdkInitialize(this);
        }
        AppEventsLogger.activateApp(this);
    }
}
