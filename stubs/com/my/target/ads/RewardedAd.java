// Stand-in for myTarget's rewarded ad (com.my.target.ads.RewardedAd): a FullscreenAd whose events
// go to its RewardedAdListener; a shown ad rewards right after onDisplay.
package com.my.target.ads;

import android.content.Context;

import com.my.target.common.models.IAdLoadingError;

/**
 * Unlike myTarget's RewardedAd, this stub has no destroy method.
 */
public class RewardedAd extends FullscreenAd {
    private RewardedAdListener mListener;

    public RewardedAd(int slotId, Context context) {
        super(slotId, context, "rewarded ad");
    }

    public void setListener(RewardedAdListener listener) {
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
        // This stub rewards as soon as the ad displays, whereas myTarget calls onReward only once
        // the user earns it.
        mListener.onReward(new Reward(), this);
    }

    @Override
    void notifyFailedToShow() {
        mListener.onFailedToShow(this);
    }

    public interface RewardedAdListener {
        void onLoad(RewardedAd rewardedAd);

        void onNoAd(IAdLoadingError iAdLoadingError, RewardedAd rewardedAd);

        void onClick(RewardedAd rewardedAd);

        void onDismiss(RewardedAd rewardedAd);

        void onDisplay(RewardedAd rewardedAd);

        void onFailedToShow(RewardedAd rewardedAd);

        void onReward(Reward reward, RewardedAd rewardedAd);
    }
}
