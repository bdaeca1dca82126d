// Stand-in for what myTarget's full-screen ads (InterstitialAd, RewardedAd) share. load fills on
// the main looper unless the run marked the slot in MyTargetView.noFill (onLoad / onNoAd). A loaded
// ad shows once, as a Dialog that stays open until the user closes it or dismiss is called
// (onDisplay, then onDismiss; a tap on it is a click); a show with no loaded ad reports
// onFailedToShow. Each ad hands the events to its own listener.
package com.my.target.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.my.target.common.models.IAdLoadingError;

abstract class FullscreenAd {
    public final int slotId;
    private final Context mContext;
    private final String mName;
    private boolean mLoaded = false;
    private Dialog mDialog;

    FullscreenAd(int slotId, Context context, String name) {
        this.slotId = slotId;
        mContext = context;
        mName = name;
    }

    abstract void notifyLoad();

    abstract void notifyNoAd(IAdLoadingError error);

    abstract void notifyClick();

    abstract void notifyDismiss();

    abstract void notifyDisplay();

    abstract void notifyFailedToShow();

    public void load() {
        MyTargetView.MAIN.post(() -> {
            if (MyTargetView.noFill.contains(slotId)) {
                notifyNoAd(MyTargetView.noAd());
            } else {
                mLoaded = true;
                notifyLoad();
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            MyTargetView.MAIN.post(this::notifyFailedToShow);
            return;
        }
        mLoaded = false;
        TextView content = new TextView(mContext);
        content.setText("myTarget " + mName + " " + slotId);
        content.setOnClickListener(v -> notifyClick());
        mDialog = new Dialog(mContext);
        mDialog.setContentView(content);
        mDialog.setOnDismissListener(d -> MyTargetView.MAIN.post(this::notifyDismiss));
        mDialog.show();
        MyTargetView.MAIN.post(this::notifyDisplay);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
