// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk.IronSource). It keeps the
// app key, user id and listeners it is given. After init a rewarded video becomes available on the
// main looper, and loadInterstitial readies an interstitial, unless the run marked the ad unit
// ("rewardedVideo", "interstitial") in noFill. A placement's reward and capping/pacing are the ad
// server's answer, which the run supplies in placements (capping counts the shows of this run); a
// rewarded placement it lacks fails to show. A shown ad is a Dialog that stays open until the user closes it (a tap on it is a click):
// rewarded video reports opened, started, ended, rewarded, then closed on close; an interstitial
// opened and show succeeded, then closed. The advertiser id is the device's advertising id.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IronSource {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static final Set<String> noFill = Collections.synchronizedSet(new HashSet<>());
    public static final Map<String, Placement> placements = Collections.synchronizedMap(new HashMap<>());
    /** The placement of every ad shown, in order. */
    public static final List<String> shownPlacements = Collections.synchronizedList(new ArrayList<>());
    public static String appKey;
    public static String userId;
    public static boolean trackNetworkState;
    public static RewardedVideoListener rewardedVideoListener;
    public static InterstitialListener interstitialListener;

    private static Activity sActivity;
    private static boolean sRewardedVideoAvailable = false;
    private static boolean sInterstitialReady = false;

    public static void shouldTrackNetworkState(Context context, boolean track) {
        trackNetworkState = track;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String key) {
        sActivity = activity;
        appKey = key;
        loadRewardedVideo();
    }

    /** A blocking call, run off the main thread. */
    public static String getAdvertiserId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return isCapped(placementName);
    }

    public static Placement getRewardedVideoPlacementInfo(String placementName) {
        return placements.get(placementName);
    }

    public static void showRewardedVideo(String placementName) {
        Placement placement = placements.get(placementName);
        IronSourceError error = showError(sRewardedVideoAvailable, placementName);
        if (error == null && placement == null) {
            error = new IronSourceError(2, "Placement " + placementName + " is not found");
        }
        if (error != null) {
            IronSourceError showError = error;
            MAIN.post(() -> rewardedVideoListener.onRewardedVideoAdShowFailed(showError));
            return;
        }
        sRewardedVideoAvailable = false;
        showDialog(placementName, () -> rewardedVideoListener.onRewardedVideoAdClicked(placement), () -> {
            rewardedVideoListener.onRewardedVideoAdClosed();
            loadRewardedVideo();
        });
        MAIN.post(() -> rewardedVideoListener.onRewardedVideoAdOpened());
        MAIN.post(() -> rewardedVideoListener.onRewardedVideoAdStarted());
        MAIN.post(() -> rewardedVideoListener.onRewardedVideoAdEnded());
        MAIN.post(() -> rewardedVideoListener.onRewardedVideoAdRewarded(placement));
    }

    public static void loadInterstitial() {
        MAIN.post(() -> {
            if (noFill.contains("interstitial")) {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(1, "No ads to show"));
            } else {
                sInterstitialReady = true;
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return isCapped(placementName);
    }

    public static void showInterstitial(String placementName) {
        IronSourceError error = showError(sInterstitialReady, placementName);
        if (error != null) {
            MAIN.post(() -> interstitialListener.onInterstitialAdShowFailed(error));
            return;
        }
        sInterstitialReady = false;
        showDialog(placementName, () -> interstitialListener.onInterstitialAdClicked(),
                () -> interstitialListener.onInterstitialAdClosed());
        MAIN.post(() -> interstitialListener.onInterstitialAdOpened());
        MAIN.post(() -> interstitialListener.onInterstitialAdShowSucceeded());
    }

    private static void loadRewardedVideo() {
        MAIN.post(() -> {
            sRewardedVideoAvailable = !noFill.contains("rewardedVideo");
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(sRewardedVideoAvailable);
            }
        });
    }

    private static IronSourceError showError(boolean ready, String placementName) {
        if (!ready) {
            return new IronSourceError(1, "No ads to show");
        }
        if (isCapped(placementName)) {
            return new IronSourceError(3, "Placement " + placementName + " is capped");
        }
        return null;
    }

    private static boolean isCapped(String placementName) {
        Placement placement = placements.get(placementName);
        if (placement == null) {
            return false;
        }
        int capping = placement.getPlacementAvailabilitySettings().getCappingValue();
        return capping > 0 && Collections.frequency(shownPlacements, placementName) >= capping;
    }

    private static void showDialog(String placementName, Runnable onClick, Runnable onClose) {
        shownPlacements.add(placementName);
        TextView content = new TextView(sActivity);
        content.setText("ironSource ad " + placementName);
        content.setOnClickListener(v -> onClick.run());
        Dialog dialog = new Dialog(sActivity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> MAIN.post(onClose));
        dialog.show();
    }
}
