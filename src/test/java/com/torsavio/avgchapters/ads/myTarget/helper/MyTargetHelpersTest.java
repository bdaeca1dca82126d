/*
 * Robolectric tests for the myTarget banner, interstitial and rewarded helpers, which report each
 * ad event to UnityPlayer as an AdGameObject message. setUp marks the three slot ids the helpers
 * use as no-fill. That makes every first load fail, and the helper must retry after 2 s;
 * retryUntilFilled checks that timing and then lets the slot fill. methods() drains the message
 * list on each call, so each assertion sees only the events since the last drain, in order.
 */
package com.torsavio.avgchapters.ads.myTarget.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.my.target.ads.RewardedAd;
import com.torsavio.avgchapters.AppStart;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyTargetHelpersTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        AppStart.started();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        UnityPlayer.messages.clear();
        MyTargetView.noFill.clear();
        // The three ids are the banner, interstitial and rewarded slots, as the later
        // retryUntilFilled calls show.
        MyTargetView.noFill.addAll(List.of(1108945, 1092184, 1092175));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Unity methods received since the last call, in order
    private static List<String> methods() {
        List<String> found = new ArrayList<>();
        // Takes the text between the first '.' and the first ':', so
        // "AdGameObject.BannerAdOnLoad:{...}" yields "BannerAdOnLoad".
        UnityPlayer.messages.forEach(m -> found.add(m.substring(m.indexOf('.') + 1, m.indexOf(':'))));
        UnityPlayer.messages.clear();
        return found;
    }

    // a no-fill load, the retry after 2s (not sooner) that fills
    private static void retryUntilFilled(int slot, String onLoad) {
        idle();
        // Exactly one message, the no-fill report, before any retry runs.
        assertEquals(1, methods().size());
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertTrue(methods().isEmpty());
        // The slot is allowed to fill just before the retry is due, so the retry at the 2000th
        // millisecond loads.
        MyTargetView.noFill.remove(slot);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of(onLoad), methods());
    }

    @Test
    public void bannerInterstitialRewarded_loadRetryShow() {
        BannerAdHelper banner = new BannerAdHelper(activity);
        banner.showAdBanner(true, 0, 100);
        idle();
        // The no-fill message carries the slot id and ad type in its JSON payload.
        assertTrue(UnityPlayer.messages.get(0).startsWith("AdGameObject.BannerAdOnNoAd:{\"slotId\":1108945,\"adType\":\"Banner\",\"errorCode\""));
        retryUntilFilled(1108945, "BannerAdOnLoad");

        // The banner is loaded now, so this show places the MyTargetView as the top child of the
        // content view.
        banner.showAdBanner(true, 0, 100);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof MyTargetView);
        assertEquals(List.of("BannerAdOnShow"), methods());

        InterstitialHelper interstitial = new InterstitialHelper(activity);
        interstitial.load();
        idle();
        // The interstitial's first failure reports retryTime 0 and index 1.
        assertTrue(UnityPlayer.messages.get(0).endsWith("\"retryTime\":0,\"index\":1}"));
        retryUntilFilled(1092184, "InterstitialAdOnLoad");

        interstitial.showAd();
        idle();
        assertEquals(List.of("InterstitialAdOnDisplay"), methods());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Dismissing reloads at once, so the helper is ready again without another load call.
        assertEquals(List.of("InterstitialAdOnDismiss", "InterstitialAdOnLoad"), methods());
        assertTrue(interstitial.isReady());

        RewardedHelper rewarded = new RewardedHelper(activity);
        rewarded.load();
        retryUntilFilled(1092175, "RewardedAdOnLoad");

        rewarded.showAd();
        idle();
        // The reward is reported right after display, before the dismiss.
        assertEquals(List.of("RewardedAdOnDisplay", "RewardedAdOnReward"), methods());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(List.of("RewardedAdOnDismiss", "RewardedAdOnLoad"), methods());
        assertTrue(rewarded.isReady());
    }

    @Test
    public void bannerLoadsReplaceOneAnother_goneBannersLeaveTheScreen_failedShowsReload() {
        // Every slot fills in this test.
        MyTargetView.noFill.clear();
        // A second show while the first banner still loads replaces that load.
        BannerAdHelper banner = new BannerAdHelper(activity);
        banner.showAdBanner(true, 0, 100);
        banner.showAdBanner(true, 0, 100);
        idle();
        // Two shows in a row yield a single load result.
        assertEquals(List.of("BannerAdOnLoad"), methods());

        // A banner on screen whose refresh finds no ad is taken off with its view.
        banner.showAdBanner(true, 0, 100);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        MyTargetView shown = (MyTargetView) content.getChildAt(content.getChildCount() - 1);
        // The banner's own no-fill callback is fed the shown view, and two seconds later that view
        // is expected to be detached.
        banner.onNoAd(null, shown);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shown.getParent());

        // A loaded ad that fails to show is loaded again, and then shows.
        InterstitialHelper interstitial = new InterstitialHelper(activity);
        interstitial.load();
        idle();
        methods();
        // A new ad object on the same slot is reported as failing to show. The helper loads again,
        // so the next showAd finds a loaded ad and displays.
        interstitial.onFailedToShow(new InterstitialAd(1092184, activity));
        idle();
        interstitial.showAd();
        idle();
        assertEquals(List.of("InterstitialAdOnLoad", "InterstitialAdOnDisplay"), methods());

        RewardedHelper rewarded = new RewardedHelper(activity);
        rewarded.load();
        idle();
        methods();
        // The rewarded helper is expected to recover the same way: reload, display, then reward.
        rewarded.onFailedToShow(new RewardedAd(1092175, activity));
        idle();
        rewarded.showAd();
        idle();
        assertEquals(List.of("RewardedAdOnLoad", "RewardedAdOnDisplay", "RewardedAdOnReward"), methods());
    }
}
