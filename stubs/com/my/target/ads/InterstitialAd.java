// Stand-in for myTarget's interstitial (com.my.target.ads.InterstitialAd): a FullscreenAd whose
// events go to its InterstitialAdListener.
package com.my.target.ads;

import android.content.Context;

import com.my.target.common.models.IAdLoadingError;

/**
 * Unlike myTarget's InterstitialAd, this stub has no destroy method.
 */
public class InterstitialAd extends FullscreenAd {
    private InterstitialAdListener mListener;

    public InterstitialAd(int slotId, Context context) {
        super(slotId, context, "interstitial");
    }

    public void setListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    void notifyLoad() {
        mListener.onLoad(this);
    }

    @Override
    void notifyNoAd(IAdLoadingError error) {
        mListener.onNoAd(error, this);
    }

    @Override
    void notifyClick() {
        mListener.onClick(this);
    }

    @Override
    void notifyDismiss() {
        mListener.onDismiss(this);
    }

    @Override
    void notifyDisplay() {
        mListener.onDisplay(this);
    }

    @Override
    void notifyFailedToShow() {
        mListener.onFailedToShow(this);
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd interstitialAd);

        void onNoAd(IAdLoadingError iAdLoadingError, InterstitialAd interstitialAd);

        void onClick(InterstitialAd interstitialAd);

        void onDismiss(InterstitialAd interstitialAd);

        void onDisplay(InterstitialAd interstitialAd);

        void onFailedToShow(InterstitialAd interstitialAd);

        /**
         * This stub never calls onVideoCompleted, whereas myTarget calls it when a video
         * interstitial finishes.
         */
        void onVideoCompleted(InterstitialAd interstitialAd);
    }
}
