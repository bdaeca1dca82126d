/*
 * Robolectric tests for the multitier rewarded ad unit, the offer wall manager and ad consent.
 * They check what the code sends to UnityPlayer as AdGameObject messages, plus the ad requests and
 * Firebase events it records. Each test launches AppActivity and marks which tiers or placements
 * return no fill. It then idles the main looper so posted callbacks run, and counts the matching
 * messages. Timed steps such as the 2 s back-off are driven by idling the looper for exact
 * durations.
 */
package com.torsavio.avgchapters.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.fyber.fairbid.ads.OfferWall;
import com.fyber.fairbid.sdk.privacy.OfferWallPrivacyConsent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torsavio.avgchapters.AppStart;
import com.torsavio.avgchapters.MyApplication;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    private MyApplication app;
    /**
     * Every unit built through unit(), so tearDown can stop each one when the test ends.
     */
    private final List<MultitierRewardAdUnit> units = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = AppStart.started();
        // The no-fill sets are static, so they are emptied to keep a tier failed in one test from
        // failing in the next.
        RewardedAd.noFill.clear();
        OfferWall.noFill.clear();
    }

    // AdsManager holds every unit for the process: this test's units leave with it
    @After
    public void tearDown() {
        for (MultitierRewardAdUnit unit : units) {
            // The pending retry is cancelled before the ad is killed, so a back-off load still
            // queued on the looper is not left behind for a later test.
            unit.CheckToCancelRetry();
            unit.KillAd();
        }
    }

    private MultitierRewardAdUnit unit(String... tiers) {
        // Tiers are tried in the order given here. Every test passes -1 as the second argument.
        MultitierRewardAdUnit unit = new MultitierRewardAdUnit(tiers, -1);
        units.add(unit);
        return unit;
    }

    private ActivityController<AppActivity> launch() {
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        // Launching sends its own messages and requests. Clearing both lets counts and
        // requests.get(0) see only what the test itself triggers.
        UnityPlayer.messages.clear();
        RewardedAd.requests.clear();
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // messages to the method that name the ad unit or placement
    private static long count(String name, String method) {
        // The name is matched as a substring anywhere in the message, so it can be a JSON
        // fragment, as in the reward and retryTime checks below.
        return UnityPlayer.messages.stream().filter(m -> m.startsWith("AdGameObject." + method + ":") && m.contains(name)).count();
    }

    @Test
    public void tieredRewardAd_fallsThrough_showsRewardCloses_thenBacksOff() {
        AppActivity activity = launch().get();
        RewardedAd.noFill.add("tierA1");
        RewardedAd.rewards.put("tierA2", new RewardItem("coin", 5));
        RewardedAd.values.put("tierA2", new AdValue(3, "USD", 25000));
        MultitierRewardAdUnit unit = unit("tierA1", "tierA2");
        // tierA1 gives no fill, so this single load falls through to tierA2, which carries a
        // reward of 5 coin and an ad value of 25000.
        unit.LoadRewardAd(activity);
        idle();
        assertEquals(1, count("tierA1", "OnAdLoadFailed"));
        assertEquals(1, count("tierA2", "OnAdLoaded"));
        // npa "0": this test stores no TCF consent values, so the request stays personalized.
        assertEquals("0", RewardedAd.requests.get(0).networkExtras.get(AdMobAdapter.class).getString("npa"));
        assertTrue(unit.IsAvailable());

        unit.ShowRewardAd(activity);
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(1, count("tierA2", "OnAdShown"));
        // The reward is reported while the ad is still open, before any close.
        assertEquals(1, count("\"rewardType\":\"coin\",\"rewardNum\":5", "OnAdUserEarnedReward"));
        assertEquals(0, count("tierA2", "OnAdClosed"));
        FirebaseAnalytics.Event revenue = FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1);
        assertEquals("ad_impression", revenue.name);
        // The ad value 25000 reaches the ad_impression event as 25000 / 1,000,000 = 0.025.
        assertEquals(0.025, revenue.params.getDouble(FirebaseAnalytics.Param.VALUE), 1e-9);

        // every tier fails from now on: the reload after the close ends in a 2s back-off
        RewardedAd.noFill.add("tierA2");
        ad.dismiss();
        idle();
        assertEquals(1, count("tierA2", "OnAdClosed"));
        // Closing reloads from the first tier, so tierA1's begin-load count goes from 1 to 2, and
        // now both tiers fail.
        assertEquals(2, count("tierA1", "OnAdBeginLoad"));
        // 1999 ms is one short of the 2 s back-off, so no retry yet. The next millisecond fires
        // it, and that begin-load message carries retryTime 1.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(2, count("tierA1", "OnAdBeginLoad"));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, count("\"tierA1\",\"retryTime\":1", "OnAdBeginLoad"));
    }

    @Test
    public void adsFollowActivityLifecycle_andKeepUmpConsent() {
        // With GDPR applying and a purpose-consent string whose first digit is 0, AdsManager is
        // expected to choose non-personalized ads.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "0111").commit();
        ActivityController<AppActivity> c = launch();
        assertTrue(AdsManager.IsNonPersonalized());
        RewardedAd.noFill.add("lifeB1");
        MultitierRewardAdUnit unit = unit("lifeB1");
        unit.LoadRewardAd(c.get());
        idle();
        // npa "1" follows from IsNonPersonalized being true.
        assertEquals("1", RewardedAd.requests.get(0).networkExtras.get(AdMobAdapter.class).getString("npa"));

        // the 2s back-off retry is cancelled while the activity is paused; resume loads again
        c.pause();
        // 70 s is far past the 2 s back-off. The count staying at 1 shows no retry ran while the
        // activity was paused.
        ShadowLooper.idleMainLooper(70, TimeUnit.SECONDS);
        assertEquals(1, count("lifeB1", "OnAdBeginLoad"));
        RewardedAd.noFill.clear();
        // Fill is allowed again before resuming, so the load started by resume succeeds.
        c.resume();
        idle();
        assertEquals(2, count("lifeB1", "OnAdBeginLoad"));
        assertTrue(unit.IsAvailable());
    }

    @Test
    public void offerWall_opensAndCloses_reportsShowError_readsStoredConsent() {
        AppActivity activity = launch().get();
        OfferWallMgr wall = OfferWallMgr.getInstance();
        // The wall is set up with the activity, user id, GDPR consent and placement before the
        // request, and the test checks that the id and consent reach OfferWall.
        wall.init(activity);
        wall.setFyberUserId("user-7");
        wall.setGdprConsent(true, "1");
        wall.setPlacement("wallC", true);
        wall.requestFyberOfferWall();
        idle();
        assertEquals("user-7", OfferWall.userId);
        assertTrue(((OfferWallPrivacyConsent.GDPR) OfferWall.consent).consentGiven);
        assertEquals(1, count("wallC", "OnAdShown"));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Closing the wall reports OnFyberOfferWallClosed, with the placement name after the
        // colon.
        assertTrue(UnityPlayer.messages.contains("AdGameObject.OnFyberOfferWallClosed:wallC"));

        OfferWall.noFill.add("wallD");
        wall.setPlacement("wallD", false);
        wall.requestFyberOfferWall();
        idle();
        // A placement marked no-fill reports OnAdLoadFailed instead of showing.
        assertEquals(1, count("wallD", "OnAdLoadFailed"));

        // getGdprConsent returns "11", the value written straight into this preferences file under
        // FYBER_GDPR, not the "1" set earlier, so it reads from this stored value.
        activity.getSharedPreferences(activity.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE)
                .edit().putString(wall.FYBER_GDPR, "11").commit();
        assertEquals("11", wall.getGdprConsent());
    }
}
