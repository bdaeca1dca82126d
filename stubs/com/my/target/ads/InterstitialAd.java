// Stand-in for myTarget's interstitial (com.my.target.ads.InterstitialAd). load fills on the main
// looper unless the run marked the slot in MyTargetView.noFill (onLoad / onNoAd). A loaded ad shows
// once, as a Dialog that stays open until the user closes it or dismiss is called (onDisplay, then
// onDismiss; a tap on it is a click); a show with no loaded ad reports onFailedToShow.
package com.my.target.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.my.target.common.models.IAdLoadingError;

public class InterstitialAd {
    public final int slotId;
    private final Context mContext;
    private InterstitialAdListener mListener;
    private boolean mLoaded = false;
    private Dialog mDialog;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
        mContext = context;
    }

    public void setListener(InterstitialAdListener listener) {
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
        content.setText("myTarget interstitial " + slotId);
        content.setOnClickListener(v -> mListener.onClick(this));
        mDialog = new Dialog(mContext);
        mDialog.setContentView(content);
        mDialog.setOnDismissListener(d -> MyTargetView.MAIN.post(() -> mListener.onDismiss(this)));
        mDialog.show();
        MyTargetView.MAIN.post(() -> mListener.onDisplay(this));
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd interstitialAd);

        void onNoAd(IAdLoadingError iAdLoadingError, InterstitialAd interstitialAd);

        void onClick(InterstitialAd interstitialAd);

        void onDismiss(InterstitialAd interstitialAd);

        void onDisplay(InterstitialAd interstitialAd);

        void onFailedToShow(InterstitialAd interstitialAd);

        void onVideoCompleted(InterstitialAd interstitialAd);
    }
}
