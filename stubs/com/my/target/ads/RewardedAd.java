// Stand-in for myTarget's rewarded ad (com.my.target.ads.RewardedAd). load fills on the main
// looper unless the run marked the slot in MyTargetView.noFill (onLoad / onNoAd). A loaded ad shows
// once, as a Dialog that stays open until the user closes it or dismiss is called (onDisplay,
// onReward, then onDismiss; a tap on it is a click); a show with no loaded ad reports
// onFailedToShow.
package com.my.target.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.my.target.common.models.IAdLoadingError;

public class RewardedAd {
    public final int slotId;
    private final Context mContext;
    private RewardedAdListener mListener;
    private boolean mLoaded = false;
    private Dialog mDialog;

    public RewardedAd(int slotId, Context context) {
        this.slotId = slotId;
        mContext = context;
    }

    public void setListener(RewardedAdListener listener) {
        mListener = listener;
    }

    public void load() {
        MyTargetView.MAIN.post(() -> {
            if (MyTargetView.noFill.contains(slotId)) {
                mListener.onNoAd(MyTargetView.noAd(), this);
            } else {
                mLoaded = true;
                mListener.onLoad(this);
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            MyTargetView.MAIN.post(() -> mListener.onFailedToShow(this));
            return;
        }
        mLoaded = false;
        TextView content = new TextView(mContext);
        content.setText("myTarget rewarded ad " + slotId);
        content.setOnClickListener(v -> mListener.onClick(this));
        mDialog = new Dialog(mContext);
        mDialog.setContentView(content);
        mDialog.setOnDismissListener(d -> MyTargetView.MAIN.post(() -> mListener.onDismiss(this)));
        mDialog.show();
        MyTargetView.MAIN.post(() -> mListener.onDisplay(this));
        MyTargetView.MAIN.post(() -> mListener.onReward(new Reward(), this));
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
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
