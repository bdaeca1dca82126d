package com.torsavio.avgchapters.ads.myTarget.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.torsavio.avgchapters.ads.myTarget.MyTargetMgr;
import com.my.target.ads.MyTargetView;
import com.my.target.common.models.IAdLoadingError;

import java.util.concurrent.TimeUnit;

/**
 * Encapsulation of basic functions.
 */

public class BannerAdHelper implements MyTargetView.MyTargetViewListener {

    private String TAG = "BannerAdHelper";
    private Activity mActivity;
    private MyTargetView mAdView;
    private ViewGroup mRootViewGroup;
    private int bannerSlotId = 1108945;
    private int bannerSlotId_Test = 794557;
    private int mBannerX = 0;
    private int mBannerY = 0;
    private boolean mIsReady = false;
    private boolean mIsPlaying = false;
    private int mRetryTime = 0; // consecutive failed loads; drives the retry backoff.

    /**
     * Initialize the banner ad.
     *
     * @param activity The activity parent that will hold the banner ad.
     */
    public BannerAdHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Destroy the banner ad.
     */
    public void destroy() {
        if(mAdView != null) {
            // A banner on screen leaves it with its view.
            if (mAdView.getParent() != null) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            mAdView.destroy();
            mAdView = null;
        }

        mIsReady = false;
    }

    /**
     * Load ad.
     * @param x banner position x
     * @param y banner position y
     */
    public void load(final int x, final int y) {
        MyTargetMgr.Log("banner ad do load.");
        // Captured so the listener can be set from inside the anonymous Runnable, where "this"
        // would mean the Runnable.
        BannerAdHelper helper = this;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset before creating a new view so showAd stays a no-op until onLoad fires for
                // this view.
                mIsReady = false;
                mIsPlaying = false;
                mBannerX = x;
                mBannerY = y;
                // A fresh view on every load; any previous mAdView, still loading or not, is
                // destroyed first.
                destroy();
                mAdView = new MyTargetView(mActivity);
                // Position is applied both here and via setX/setY, which need mAdView non-null, so
                // they must not be called before the first load.
                mAdView.setX(mBannerX);
                mAdView.setY(mBannerY);
                if (MyTargetMgr.IsTest) {
                    mAdView.setSlotId(bannerSlotId_Test);
                } else {
                    mAdView.setSlotId(bannerSlotId);
                }
                mAdView.setAdSize(MyTargetView.AdSize.ADSIZE_320x50);
                mAdView.setRefreshAd(true);

                // full width, aligned to the parent's bottom
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mAdView.setLayoutParams(layoutParams);

                mAdView.setListener(helper);
                mAdView.load();
            }
        });
    }

    @Override
    public void onClick(@NonNull MyTargetView myTargetView) {
        MyTargetMgr.Log("banner ad click.");
        // Events always report the production slot id, even when the test slot was loaded.
        MyTargetMgr.sendMsg2Unity(bannerSlotId, MyTargetMgr.AdType.Banner, "BannerAdOnClick", null);
    }

    @Override
    public void onLoad(@NonNull MyTargetView myTargetView) {
        MyTargetMgr.Log("banner ad loaded.");
        mIsReady = true;
        mRetryTime = 0;

        MyTargetMgr.sendMsg2Unity(bannerSlotId, MyTargetMgr.AdType.Banner, "BannerAdOnLoad", null);
    }

    @Override
    public void onNoAd(@NonNull IAdLoadingError iAdLoadingError, @NonNull MyTargetView myTargetView) {
        MyTargetMgr.Log("banner no ad loaded.");

        MyTargetMgr.sendMsg2Unity(bannerSlotId, MyTargetMgr.AdType.Banner, "BannerAdOnNoAd", iAdLoadingError);

        // Always true, since mRetryTime starts at 0 and only grows or resets to 0; each failure
        // schedules another retry with no upper count.
        if (mRetryTime >= 0) {
            mRetryTime++;
            // Delay is 2^min(6, n) seconds: 2s, 4s, 8s, ... capped at 64s from the sixth
            // consecutive failure on.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRetryTime)));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Recreate the ad after the backoff delay.
                    destroy();
                    load(mBannerX, mBannerY);
                }
            }, delayMillis);
        }
    }

    @Override
    public void onShow(@NonNull MyTargetView myTargetView) {
        MyTargetMgr.Log("banner ad show.");

        MyTargetMgr.sendMsg2Unity(bannerSlotId, MyTargetMgr.AdType.Banner, "BannerAdOnShow", null);
    }

    /**
     * Set banner position x
     * @param x position x
     */
    public void setX(int x) {
        mAdView.setX(x);
    }

    /**
     * Set banner position y
     * @param y position y
     */
    public void setY(int y) {
        mAdView.setY(y);
    }

    /**
     * set banner show or hide
     * @param isShow show the banner ad. false is for hiding.
     */
    public void showAd(final boolean isShow) {
        // Nothing can be attached before onLoad, so a show request while loading is silently
        // dropped.
        if(!mIsReady) {
            return;
        }

        if(mAdView == null) {
            MyTargetMgr.Log("adview of banner is null.");
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resolved lazily on the UI thread and cached; the window content frame is the
                // parent for every later add and remove.
                if (mRootViewGroup == null) {
                    View decorView = mActivity.getWindow().getDecorView();
                    mRootViewGroup = decorView.findViewById(android.R.id.content);
                }

                if (isShow) {
                    // Both checks guard against addView throwing when the view already has a
                    // parent.
                    if (!mIsPlaying && mAdView.getParent() == null) {
                        mRootViewGroup.addView(mAdView);
                    }
                } else {
                    if (mAdView.getParent() != null) {
                        mRootViewGroup.removeView(mAdView);
                    }
                }

                // Recorded even if the view was not actually added, so a second show(true) does
                // nothing until a hide.
                mIsPlaying = isShow;
            }
        });
    }

    /**
     * set banner show or hide
     * @param needShow ture for showing; false for hiding.
     * @param x banner position x
     * @param y banner position y
     */
    public void showAdBanner(final boolean needShow, final int x, final int y) {
        if (needShow) {
            if (mIsReady) {
                showAd(true);
            } else {
                // Not ready covers both "never loaded" and "still loading"; a call while a load is
                // in flight starts another view in place of the loading one.
                load(x, y);
            }
        } else {
            if (mAdView != null) {
                showAd(false);
            }
        }
    }

}
