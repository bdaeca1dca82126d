package com.torsavio.avgchapters;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/**
 * The application as Android starts it, once MyApplication's start-up pool (Firebase, Crashlytics,
 * Facebook, AppsFlyer) has finished, so a test's activity does not race it.
 */
public final class AppStart {
    public static MyApplication started() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Field pool = MyApplication.class.getDeclaredField("executorService");
        pool.setAccessible(true);
        if (!((ExecutorService) pool.get(app)).awaitTermination(10, TimeUnit.SECONDS)) {
            throw new AssertionError("MyApplication's start-up pool did not finish");
        }
        return app;
    }
}
