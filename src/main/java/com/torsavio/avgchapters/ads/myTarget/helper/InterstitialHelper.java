package com.torsavio.avgchapters.ads.myTarget.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.torsavio.avgchapters.ads.myTarget.MyTargetMgr;
import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import java.util.concurrent.TimeUnit;

/**
 * Encapsulation of basic functions.
 */
public class InterstitialHelper implements InterstitialAd.InterstitialAdListener {

    private String TAG = "InterstitialHelper";
    private Activity mActivity;
    private int mSlotId = 1092184;
    private int mSlotId_Test = 10138;
    private InterstitialAd mInterstitialAd;
    private boolean mIsReady = false;
    private boolean mIsPlaying = false;
    private int mRetryTime = 0; // consecutive failed loads; drives the retry backoff.

    /**
     * Constructor of Interstitial.
     * @param activity context. Usually passed in from the activity.
     */
    public InterstitialHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Destroy the Interstitial.
     */
    public void destroy() {
        if(mInterstitialAd != null) {
            // dismiss closes any ad currently on screen before the reference is dropped.
            mInterstitialAd.dismiss();
            mInterstitialAd = null;
        }

        mIsReady = false;
    }

    /**
     * Determine if the interstitial ad is ready to be displayed.
     *
     * @return If the interstitial ad is ready to be displayed, return true; otherwise, probably
     * still loading, or there was problem loading the ad.
     */
    public boolean isReady() {
        // Both checks are needed: mIsReady may stay true while mInterstitialAd is null only after
        // destroy, which also clears it, so this mainly guards reads from other threads.
        return(null != mInterstitialAd && mIsReady);
    }

    /**
     * Create a new interstitial ad and start loading it.
     */
    public void load() {
        InterstitialHelper helper = this;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsReady = false;
                mIsPlaying = false;

                // Create the interstitial ad.
                if (MyTargetMgr.IsTest) {
                    mInterstitialAd = new InterstitialAd(mSlotId_Test, mActivity);
                } else {
                    mInterstitialAd = new InterstitialAd(mSlotId, mActivity);
                }

                // setup callbacks
                mInterstitialAd.setListener(helper);

                // startup loading
                mInterstitialAd.load();
            }
        });
    }

    @Override
    public void onClick(@NonNull InterstitialAd interstitialAd) {
        MyTargetMgr.Log("interstitial click.");

        // Events always report the production slot id, even in test mode.
        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Interstitial, "InterstitialAdOnClick", null);
    }

    @Override
    public void onDismiss(@NonNull InterstitialAd interstitialAd) {
        MyTargetMgr.Log("interstitial dismiss.");

        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Interstitial, "InterstitialAdOnDismiss", null);

        // Cleared before reloading so showAd works again once the next onLoad arrives.
        mIsPlaying = false;

        // Each interstitial is shown once; a new instance is created and loaded right after
        // dismissal.
        destroy();
        load();
    }

    @Override
    public void onDisplay(@NonNull InterstitialAd interstitialAd) {
        MyTargetMgr.Log("interstitial display.");

        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Interstitial, "InterstitialAdOnDisplay", null);
    }

    @Override
    public void onFailedToShow(@NonNull InterstitialAd interstitialAd) {
        MyTargetMgr.Log("interstitial failed to show.");

        // Like a dismissal: showAd works again once a new ad has loaded.
        mIsPlaying = false;
        destroy();
        load();
    }

    @Override
    public void onLoad(@NonNull InterstitialAd interstitialAd) {
        MyTargetMgr.Log("interstitial loaded.");
        mIsReady = true;
        mRetryTime = 0;

        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Interstitial, "InterstitialAdOnLoad", null);
    }

    @Override
    public void onNoAd(@NonNull IAdLoadingError iAdLoadingError, @NonNull InterstitialAd interstitialAd) {
        MyTargetMgr.Log("interstitial no ad loaded.");

        // The retry count sent is the value before this failure is added.
        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Interstitial, "OnAdLoadFailed", iAdLoadingError, mRetryTime, 1);

        // Always true since mRetryTime never goes negative; retries continue indefinitely.
        if (mRetryTime >= 0) {
            mRetryTime++;
            // Delay is 2^min(6, n) seconds: 2s after the first failure, 64s at most from the
            // sixth.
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
    public void onVideoCompleted(@NonNull InterstitialAd interstitialAd) {
        MyTargetMgr.Log("interstitial video completed.");

        MyTargetMgr.sendMsg2Unity(mSlotId, MyTargetMgr.AdType.Interstitial, "InterstitialAdOnVideoCompleted", null);
    }

    /**
     * show interstitial if ready
     */
    public void showAd() {
        // mIsPlaying prevents a second show() while one is on screen; it is cleared in onDismiss
        // and onFailedToShow.
        if(!mIsReady || mIsPlaying) {
            return;
        }

        if(mInterstitialAd != null) {
            // Set before show(), so a failure reported during show() clears it.
            mIsPlaying = true;
            mInterstitialAd.show();
        }
    }

}
