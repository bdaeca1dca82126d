/*
 * Robolectric tests for StatisticHelper. Each statistic goes to Firebase Analytics or Facebook app
 * events and is also sent to Unity as a CommonManager.OnSendDataInvoke JSON envelope posted on the
 * main looper. payFinish is checked against the two revenue switches, which setUp turns on before
 * each test.
 */
package com.torsavio.avgchapters.statistics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torsavio.avgchapters.AppStart;
import com.torsavio.avgchapters.MyApplication;
import com.unity3d.player.UnityPlayer;


import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticHelperTest {

    @Before
    public void setUp() throws Exception {
        MyApplication app = AppStart.started();
        Robolectric.buildActivity(AppActivity.class, new Intent(app, AppActivity.class)).setup();
        // Both switches start at 1. The recorded lists are cleared after launch, so only the
        // test's own events remain.
        StatisticHelper.setFirebaseRevenueReportOn(1);
        StatisticHelper.setFacebookRevenueReportOn(1);
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseAnalytics.events.clear();
        AppEventsLogger.events.clear();
        AppEventsLogger.purchases.clear();
        UnityPlayer.messages.clear();
    }

    private static JSONObject lastEnvelope() throws Exception {
        // The Unity send is posted, so the looper must run before the last message is read.
        shadowOf(Looper.getMainLooper()).idle();
        String last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertTrue(last, last.startsWith("CommonManager.OnSendDataInvoke:"));
        // Cuts at the first ':', which ends the method name, so the colons inside the JSON are
        // kept.
        return new JSONObject(last.substring(last.indexOf(':') + 1));
    }

    @Test
    public void statistics_eventsReachClientsAndUnity() throws Exception {
        StatisticHelper.choiceStat("s1", "c1", "t1", "2");
        assertEquals("choice_stat", FirebaseAnalytics.events.get(0).name);
        assertEquals("2", FirebaseAnalytics.events.get(0).params.getString("choiceid"));
        JSONObject env = lastEnvelope();
        assertEquals("choiceStat", env.getString("methodName"));
        // argjson is a JSON string nested in the envelope, so it is parsed a second time.
        assertEquals("2", new JSONObject(env.getString("argjson")).getString("choiceId"));

        StatisticHelper.fbEventStat("tutorial_done", 3);
        assertEquals(3, AppEventsLogger.events.get(0).params.getInt("consume_num"));
        assertEquals("fbEventStat", lastEnvelope().getString("methodName"));
        assertEquals("unkwon", StatisticHelper.getChannelRefInfo());
    }

    @Test
    public void payFinish_followsRevenueSwitches() throws Exception {
        StatisticHelper.setFirebaseRevenueReportOn(0);
        StatisticHelper.payFinish("gems_1", 499, "sess", "order1", "ts", "en", "US", "gems");
        assertTrue(FirebaseAnalytics.events.isEmpty());
        // The price 499 becomes "4.99": 499 divided by 100.
        assertEquals("4.99", AppEventsLogger.purchases.get(0).amount.toPlainString());
        JSONObject env = lastEnvelope();
        assertEquals("4.99", env.getString("priceDollar"));
        assertEquals("order1", env.getString("orderId"));

        StatisticHelper.setFacebookRevenueReportOn(0);
        UnityPlayer.messages.clear();
        StatisticHelper.payFinish("gems_1", 499, "sess", "order2", "ts", "en", "US", "gems");
        shadowOf(Looper.getMainLooper()).idle();
        // With both switches at 0, the second payFinish adds no Facebook purchase and sends
        // nothing to Unity.
        assertEquals(1, AppEventsLogger.purchases.size());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
