// Stand-in for myTarget's banner view (com.my.target.ads.MyTargetView). It keeps the slot, size
// and refresh setting it is given; load fills on the main looper unless the run marked the slot in
// noFill (onLoad / onNoAd); a loaded banner reports onShow when it is first put on screen and
// onClick when the user taps it. A destroyed view reports nothing more.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.models.IAdLoadingError;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MyTargetView extends FrameLayout {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Slots (banner, interstitial or rewarded) the run marked as having no fill. */
    public static final Set<Integer> noFill = Collections.synchronizedSet(new HashSet<>());

    public int slotId;
    public AdSize adSize;
    public boolean refreshAd;
    private MyTargetViewListener mListener;
    private boolean mLoaded = false;
    private boolean mShown = false;
    private boolean mDestroyed = false;

    public MyTargetView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (mLoaded && !mDestroyed) {
                mListener.onClick(this);
            }
        });
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setRefreshAd(boolean refreshAd) {
        this.refreshAd = refreshAd;
    }

    public void setListener(MyTargetViewListener listener) {
        mListener = listener;
    }

    public void load() {
        MAIN.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (noFill.contains(slotId)) {
                mListener.onNoAd(noAd(), this);
            } else {
                mLoaded = true;
                mListener.onLoad(this);
                reportShow();
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        if (mLoaded && !mShown && !mDestroyed && isAttachedToWindow()) {
            mShown = true;
            MAIN.post(() -> mListener.onShow(this));
        }
    }

    static IAdLoadingError noAd() {
        return new IAdLoadingError() {
            @Override
            public int getCode() {
                return 1;
            }

            @Override
            public String getMessage() {
                return "No ad";
            }
        };
    }

    public static final class AdSize {
        public static final AdSize ADSIZE_320x50 = new AdSize(320, 50);

        public final int width;
        public final int height;

        private AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView myTargetView);

        void onNoAd(IAdLoadingError iAdLoadingError, MyTargetView myTargetView);

        void onShow(MyTargetView myTargetView);

        void onClick(MyTargetView myTargetView);
    }
}
