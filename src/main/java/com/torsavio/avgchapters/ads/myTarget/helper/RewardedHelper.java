/*
 * Wraps a myTarget rewarded ad for the Unity side: load builds a new RewardedAd on the UI thread
 * with the test or live slot id and makes this helper its listener. The SDK callbacks then report
 * each event to Unity through MyTargetMgr.sendMsg2Unity and update mIsReady and mIsPlaying. showAd
 * acts only after onLoad has set mIsReady and while no ad is playing. After a dismissal or a
 * failed show, the helper destroys the ad and loads a fresh one, so another ad is soon pending.
 * Failed loads retry with exponential backoff, which resets after a successful load.
 */
package com.torsavio.avgchapters.ads.myTarget.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.torsavio.avgchapters.ads.myTarget.MyTargetMgr;
import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;
import com.my.target.common.models.IAdLoadingError;

import java.util.concurrent.TimeUnit;

public class RewardedHelper implements RewardedAd.RewardedAdListener {

    private String TAG = "RewardedHelper";
    private Activity mActivity;
    private RewardedAd mRewardedAd;
    private int mSlotId = 1092175;
    private int mSlotId_Test = 45101;
    /**
     * Set only by onLoad and cleared by load and destroy; isReady and showAd both require it.
     */
    private boolean mIsReady = false;
    private boolean mIsPlaying = false;
    private int mRetryTime = 0; // consecutive failed loads; drives the retry backoff.

    public RewardedHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * With no ad held this does nothing, so mIsReady keeps its value.
     */
    public void destroy() {
        if(mRewardedAd != null) {
            mRewardedAd.dismiss();
            mRewardedAd = null;
            mIsReady = false;
        }
    }

    public boolean isReady() {
        return(null != mRewardedAd && mIsReady);
    }

    public void load() {
        RewardedHelper helper = this;
        // Runs on the UI thread and replaces mRewardedAd without dismissing it, which is why the
        // callers in this class call destroy first.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsReady = false;
                mIsPlaying = false;

                // Create the rewarded ad.
                if (MyTargetMgr.IsTest) {
                    mRewardedAd = new RewardedAd(mSlotId_Test, mActivity);
                    MyTargetMgr.Log("load with test id");
                } else {
                    mRewardedAd = new RewardedAd(mSlotId, mActivity);
                    MyTargetMgr.Log("load with official id");
                }

                // setup callbacks
                mRewardedAd.setListener(helper);

                // startup loading
                mRewardedAd.load();
            }
        });
    }

    @Override
    public void onClick(@NonNull RewardedAd rewardedAd) {
        MyTargetMgr.Log("reward click.");

        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Reward, "RewardedAdOnClick", null);
    }

    @Override
    public void onDismiss(@NonNull RewardedAd rewardedAd) {
        MyTargetMgr.Log("reward dismiss.");

        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Reward, "RewardedAdOnDismiss", null);

        // Cleared before the reload so that showAd is gated only by the new ad's readiness.
        mIsPlaying = false;

        destroy();
        load();
    }

    @Override
    public void onDisplay(@NonNull RewardedAd rewardedAd) {
        MyTargetMgr.Log("reward display.");

        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Reward, "RewardedAdOnDisplay", null);
    }

    @Override
    public void onFailedToShow(@NonNull RewardedAd rewardedAd) {
        MyTargetMgr.Log("reward failed to show.");

        // Like a dismissal: showAd works again once a new ad has loaded.
        mIsPlaying = false;
        destroy();
        load();
    }

    @Override
    public void onLoad(@NonNull RewardedAd rewardedAd) {
        MyTargetMgr.Log("reward loaded.");

        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Reward, "RewardedAdOnLoad", null);

        mIsReady = true;
        mRetryTime = 0;
    }

    @Override
    public void onNoAd(@NonNull IAdLoadingError iAdLoadingError, @NonNull RewardedAd rewardedAd) {
        MyTargetMgr.Log("reward no ad loaded.");

        // The retry count is sent before it is incremented, so the first failure reports 0.
        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Reward, "OnAdLoadFailed", iAdLoadingError, mRetryTime, 1);

        if (mRetryTime >= 0) {
            mRetryTime++;
            // Delay is 2^min(6, mRetryTime) seconds: 2 s after the first failure, then 4 s and 8
            // s, reaching a cap of 64 s from the sixth failure on.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRetryTime)));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Recreate the ad after the backoff delay.
                    destroy();
                    load();
                }
            }, delayMillis);
        }
    }

    @Override
    public void onReward(@NonNull Reward reward, @NonNull RewardedAd rewardedAd) {
        MyTargetMgr.Log("reward rewarded.");

        // Only the event is forwarded; the Reward argument is not passed to Unity.
        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Reward, "RewardedAdOnReward", null);
    }

    public void showAd() {
        // Ignored while loading or while an ad is on screen; mIsPlaying clears in onDismiss,
        // onFailedToShow or a new load.
        if(!mIsReady || mIsPlaying) {
            return;
        }

        if(mRewardedAd != null) {
            // Set before show(), so a failure reported during show() clears it.
            mIsPlaying = true;
            mRewardedAd.show();
        }
    }

}
