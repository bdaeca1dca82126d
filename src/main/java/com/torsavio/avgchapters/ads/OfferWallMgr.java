/*
 * Wraps the Fyber FairBid offer wall as a lazily created singleton that also serves as its
 * listener. init starts the SDK once with an Activity and keeps it. setPlacement and
 * requestFyberOfferWall then show the wall on that Activity's UI thread. The show, close and error
 * callbacks forward events to AdEventMgr and to the Unity game object. mIsRequesting stops a
 * second show from starting until a close or error callback clears it.
 */
package com.torsavio.avgchapters.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fyber.fairbid.ads.OfferWall;
import com.fyber.fairbid.ads.offerwall.OfferWallError;
import com.fyber.fairbid.ads.offerwall.OfferWallListener;
import com.fyber.fairbid.ads.offerwall.ShowOptions;
import com.fyber.fairbid.sdk.privacy.OfferWallPrivacyConsent;
import com.google.android.gms.ads.AdError;
import com.torsavio.avgchapters.CommonUtils;
import com.torsavio.avgchapters.SharedPrefrenceUtil;
import com.torsavio.avgchapters.notification.NotificationUtils;
import com.unity3d.player.UnityPlayer;

public class OfferWallMgr implements OfferWallListener {

    public final String TAG = "FyberOfferWall";
    private final String APP_ID = "YOUR_FYBER_APP_ID";
    public final String FYBER_GDPR = "CHAPTERS_FYBER_Offerwall_GDPR";
    private Context mContext = null;
    private String mPlacementName = null;
    private boolean mShouldClose = false;
    private boolean mIsRequesting = false;

    /**
     * Returns the stored consent value, falling back to "10" when SharedPrefrenceUtil is not
     * initialized or the key is missing.
     */
    public String getGdprConsent() {
        if (CommonUtils.isStrNullOrEmpty(FYBER_GDPR) ||
                !SharedPrefrenceUtil.isInitialize()) {
            return "10";
        }

        return SharedPrefrenceUtil.getStringForKey(FYBER_GDPR, "10");
    }

    private static OfferWallMgr mInstance;
    /**
     * Created on the first call and reused afterwards.
     */
    public static OfferWallMgr getInstance() {
        if (mInstance == null) {
            mInstance = new OfferWallMgr();
        }
        return mInstance;
    }

    // 初始化相关

    private boolean mInitialized = false;

    /**
     * Only an Activity is accepted; anything else returns without marking initialization, so init
     * can be called again. mInitialized is set before OfferWall.start, so a start that throws
     * IllegalArgumentException is logged and not retried.
     */
    public void init(Context context) {
        if (mInitialized) {
            return;
        }
        try {
            if (context == null || !(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity)context;
            mContext = context;
            mInitialized = true;
            OfferWall.start(activity, APP_ID, this);
        }
        catch (IllegalArgumentException exception) {
            Log.d(TAG, exception.getMessage());
        }

    }

    public void startFyberOfferWall() {
        // 初始化是 Activity 的
    }

    public void setFyberUserId(String customUserId) {
        OfferWall.setUserId(customUserId);
    }

    public void setGdprConsent(boolean isConsent, String consentString) {
        // Sets GDPR consent in the SDK from isConsent.
        OfferWall.setConsent(new OfferWallPrivacyConsent.GDPR(isConsent));
        Log.d(TAG, "FY set Gdpr.");
    }


    protected static final int FY_OFFER_WALL_REQUEST_CODE = 2901;
    /**
     * Ignored until init has stored a context; the values are used by the next
     * requestFyberOfferWall.
     */
    public void setPlacement(String placementName, boolean shouldClose) {
        if (mContext != null) {
            mPlacementName = placementName;
            mShouldClose = shouldClose;
        }
    }

    public void requestFyberOfferWall() {
        if (mContext != null) {
            Activity activity = (Activity)mContext;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ForbidSend runs on every request, including one skipped because a wall
                        // is already open.
                        NotificationUtils.ForbidSend();
                        // mIsRequesting stays true until onClose or onShowError, so repeated
                        // requests show at most one wall.
                        if (!mIsRequesting) {
                            OfferWall.show(new ShowOptions(mShouldClose), mPlacementName);
                            mIsRequesting = true;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onShow(@Nullable String placement) {
        //已显示Offer Wall
        if (!CommonUtils.isStrNullOrEmpty(placement)) {
            AdEventMgr.SentShownMsg(AdType.OfferWall, placement);
        }
        Log.d(TAG, "show " + placement);
    }

    @Override
    public void onClose(@Nullable final String placement) {
        // 已关闭 Offer Wall

        if (mContext != null) {
            // The flag is reset only when a context is stored, and the Unity message goes to
            // AdGameObject only for a non-empty placement.
            mIsRequesting = false;
            if (!CommonUtils.isStrNullOrEmpty(placement)) {
                UnityPlayer.UnitySendMessage("AdGameObject", "OnFyberOfferWallClosed", placement);
            }
        }
    }

    @Override
    public void onShowError(@Nullable String placement, @NonNull OfferWallError error) {
        //展示 Offer Wall 失败
        mIsRequesting = false;
        if (error != null && !CommonUtils.isStrNullOrEmpty(placement)) {
            Log.d(TAG, error.toString());
            AdError adError = new AdError(-1, error.toString(), "fyberofferwall");
            // The show failure is reported as a load failure with code -1, and with retry and tier
            // both fixed at 1.
            AdEventMgr.SentFailedLoadMsg(AdType.OfferWall, adError, placement, 1, 1);
        }
    }

}
