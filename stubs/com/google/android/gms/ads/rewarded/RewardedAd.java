// Stand-in for AdMob's rewarded ad (com.google.android.gms.ads.rewarded.RewardedAd). Every load
// request is kept; it fills on the main looper unless the run marked its ad unit in noFill (then
// error 3, no fill). The reward and the value an impression earns are the ad server's answer for
// the ad unit, which the run supplies in rewards and values. A shown ad is a Dialog that stays open
// until the user closes it: shown, impression, paid, reward, then dismissed on close; an ad shows
// only once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RewardedAd {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Ad units the run marked as having no fill. */
    public static final Set<String> noFill = Collections.synchronizedSet(new HashSet<>());
    /** The reward set on each ad unit (none set: type "", amount 0). */
    public static final Map<String, RewardItem> rewards = Collections.synchronizedMap(new HashMap<>());
    /** What an impression of each ad unit earns (none set: 0 USD, precision unknown). */
    public static final Map<String, AdValue> values = Collections.synchronizedMap(new HashMap<>());
    /** Every load request, in order. */
    public static final List<AdRequest> requests = Collections.synchronizedList(new ArrayList<>());

    private final String mAdUnitId;
    private final ResponseInfo mResponseInfo;
    private FullScreenContentCallback mCallback;
    private OnPaidEventListener mPaidListener;
    private boolean mWasShown = false;

    private RewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
        mResponseInfo = new ResponseInfo(UUID.randomUUID().toString(), AdMobAdapter.class.getName());
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        requests.add(adRequest);
        MAIN.post(() -> {
            if (noFill.contains(adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", DOMAIN));
            } else {
                callback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidListener = listener;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (mWasShown) {
            MAIN.post(() -> mCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", DOMAIN)));
            return;
        }
        mWasShown = true;
        TextView content = new TextView(activity);
        content.setText("AdMob rewarded ad " + mAdUnitId);
        content.setOnClickListener(v -> mCallback.onAdClicked());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> MAIN.post(() -> mCallback.onAdDismissedFullScreenContent()));
        dialog.show();
        MAIN.post(() -> mCallback.onAdShowedFullScreenContent());
        MAIN.post(() -> mCallback.onAdImpression());
        MAIN.post(() -> {
            AdValue value = values.get(mAdUnitId);
            mPaidListener.onPaidEvent(value != null ? value : new AdValue(0, "USD", 0));
        });
        MAIN.post(() -> {
            RewardItem reward = rewards.get(mAdUnitId);
            listener.onUserEarnedReward(reward != null ? reward : new RewardItem("", 0));
        });
    }
}
