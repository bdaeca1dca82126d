package com.torsavio.avgchapters;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/**
 * The application as Android starts it, once MyApplication's start-up pool (Firebase, Crashlytics,
 * Facebook, AppsFlyer) has finished, so a test's activity does not race it. FileProvider keeps
 * its roots for the whole JVM, and each test has a new data folder: they are found again.
 */
public final class AppStart {
    public static MyApplication started() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Field pool = MyApplication.class.getDeclaredField("executorService");
        pool.setAccessible(true);
        if (!((ExecutorService) pool.get(app)).awaitTermination(10, TimeUnit.SECONDS)) {
            throw new AssertionError("MyApplication's start-up pool did not finish");
        }
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return app;
    }
}
