/*
 * Drives ISHelper's rewarded video and interstitial flows against the IronSource classes and
 * checks the messages it sends to Unity through UnityPlayer.messages. setUp fills the Home
 * placement, builds the activity, initialises the helper with a user id and clears the messages
 * that start produced. Ads appear as Robolectric dialogs, and dismissing one and then idling the
 * main looper is how a user closing the ad is played.
 */
package com.torsavio.avgchapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.model.PlacementAvailabilitySettings;
import com.unity3d.player.UnityPlayer;


import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ISHelperTest {
    /**
     * The reward message for Home: gem and 3 come from the placement added in setUp, and each
     * close must send it exactly once.
     */
    private static final String CLOSED = "AdGameObject.OnISVideoClosed:{\"rewardType\":\"gem\",\"rewardNum\":3,\"placementName\":\"Home\"}";
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        MyApplication app = AppStart.started();
        // Static state shared across tests: an empty noFill lets every load fill, and Home gets
        // capping 5 and pacing 0, as getPlacementInfo reports below.
        IronSource.noFill.clear();
        IronSource.placements.put("Home", new Placement("Home", "gem", 3, new PlacementAvailabilitySettings(5, 0)));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ISHelper.setup(activity);
        ISHelper.init("user-1");
        // Lets init's posted work finish before the messages are cleared, so indices below start
        // at this test's own messages.
        idle();
        UnityPlayer.messages.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The reward waits for the close: right after show the close message must be absent, and it
     * may appear only after dismiss and idle.
     */
    private static void showAndClose(String placement) {
        ISHelper.showRewardVideo(placement);
        idle();
        assertFalse(UnityPlayer.messages.contains(CLOSED));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle();
    }

    @Test
    public void rewardedVideo_rewardSentOnceAfterClose_interstitialEvents() {
        assertEquals("user-1", IronSource.userId);
        assertTrue(ISHelper.isRewardVideoAvaliable());
        assertFalse(ISHelper.isPlacementCapped("Home"));
        assertEquals("{\"cappingValue\":5,\"pacingValue\":0,\"rewardType\":\"gem\",\"rewardNum\":3}", ISHelper.getPlacementInfo("Home"));

        showAndClose("Home");
        assertEquals("AdGameObject.OnISVideoOpened:{\"placementName\":\"Home\"}", UnityPlayer.messages.get(0));
        // Exactly one close message, so one show and close never sends the reward twice.
        assertEquals(1, UnityPlayer.messages.stream().filter(CLOSED::equals).count());
        assertEquals(2, UnityPlayer.messages.size());

        UnityPlayer.messages.clear();
        ISHelper.loadInterstitial();
        idle();
        assertTrue(ISHelper.isInterstitialReady());
        ISHelper.showInterstitial("Level");
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Interstitial events arrive in order: opened, shown, closed, each naming Level.
        assertEquals("[AdGameObject.OnISVideoOpened:{\"placementName\":\"Level\"}, AdGameObject.OnInterstitialVideoShown:"
                + "{\"placementName\":\"Level\"}, AdGameObject.OnInterstitialVideoClosed:{\"placementName\":\"Level\"}]",
                UnityPlayer.messages.toString());

        // a failed interstitial load reaches Unity as a show failure
        IronSource.noFill.add("interstitial");
        ISHelper.loadInterstitial();
        idle();
        // The list was not cleared, so the failure is the fourth entry, after the three
        // interstitial events.
        assertTrue(UnityPlayer.messages.get(3).startsWith("AdGameObject.OnISVideoShowFailed:{\"placementName\":\"Level\""));

        // after a video closed before it earned its reward, the next reward still waits for its close
        UnityPlayer.messages.clear();
        // A close fired straight on the listener, with no show before it.
        IronSource.rewardedVideoListener.onRewardedVideoAdClosed();
        showAndClose("Home");
        assertEquals(1, UnityPlayer.messages.stream().filter(CLOSED::equals).count());
    }
}
