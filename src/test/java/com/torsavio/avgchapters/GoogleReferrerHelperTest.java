/*
 * Checks that the install referrer is fetched from the Play Store's referrer service once that
 * service can be bound, kept as JSON, and not replaced by later answers. The shadow package
 * manager registers the store package and its service, and bindService for that component is
 * routed to an in-process stub that returns the shared playAnswer bundle. Each
 * checkToStartReferrer call is followed by idling the main looper, because Robolectric delivers
 * the service connection through it.
 */
package com.torsavio.avgchapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.torsavio.avgchapters.statistics.StatisticHelper;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleReferrerHelperTest {
    /**
     * The stub returns this same object on every call, so entries put into it after
     * installPlayStore still reach the helper.
     */
    private final Bundle playAnswer = new Bundle();

    /** Stands in for the Play Store: installed, with the referrer service answering playAnswer. */
    private void installPlayStore(MyApplication app) {
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(play);
        ComponentName service = new ComponentName(play.packageName,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        // The service must be registered and match the bind action's intent filter, or a bind
        // intent with that action would not resolve.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Hands this stub to whoever binds the component; its c ignores the request and returns
        // playAnswer.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                return playAnswer;
            }
        });
    }

    @Test
    public void referrer_keptFromPlayStore_atMostTwoLaunchesAsk() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // the first launch (MyApplication.onCreate) found no Play Store: counted, nothing kept
        assertEquals("", GoogleReferrerHelper.getIns().getReferrerStr());
        Robolectric.buildActivity(AppActivity.class).setup();
        // Before any referrer is kept, the channel info reads unkwon.
        assertEquals("unkwon", StatisticHelper.getChannelRefInfo());
        installPlayStore(app);
        playAnswer.putString("install_referrer", "utm_source=fb");
        playAnswer.putLong("referrer_click_timestamp_seconds", 100);

        GoogleReferrerHelper.getIns().checkToStartReferrer(app);
        // Runs the connect and reply callbacks; without this nothing would be kept yet.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject kept = new JSONObject(GoogleReferrerHelper.getIns().getReferrerStr());
        assertEquals("utm_source=fb", kept.getString("referrerUrl"));
        assertEquals(100, kept.getLong("referrerClickTime"));
        // No connection is left bound, so the helper unbinds once it has its answer.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals("utm_source=fb", StatisticHelper.getChannelRefInfo());

        // The store now answers differently; the referrer kept first must still win.
        playAnswer.putString("install_referrer", "third");
        GoogleReferrerHelper.getIns().checkToStartReferrer(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=fb", new JSONObject(GoogleReferrerHelper.getIns().getReferrerStr()).getString("referrerUrl"));
        // a later process start: no new answer, the kept referrer stays
        new GoogleReferrerHelper().checkToStartReferrer(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=fb", StatisticHelper.getChannelRefInfo());
    }
}
