package com.torsavio.avgchapters.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the AdMob reward units (a unit joins when it is made and leaves when it is used up), the
 * activity they load and show in, and the ad consent: the consent the UMP form keeps on the device
 * (the IAB TCF keys in the default preferences) decides whether ads are non-personalized.
 */
public class AdsManager {
    private static final String TAG = "AdsManager";
    // AdMob does not show a loaded ad after one hour.
    private static final long AD_EXPIRE_MILLIS = TimeUnit.HOURS.toMillis(1);

    public static Activity Activity = null;
    public static boolean mWasBanned = false;
    private static boolean mIsNonPersonalized = false;
    private static final List<MultitierRewardAdUnit> mMultiTierRewards = new ArrayList<>();

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }

    public static void Warn(String msg) {
        Log.w(TAG, msg);
    }

    public static boolean IsNonPersonalized() {
        return mIsNonPersonalized;
    }

    /**
     * The last len characters of an ad unit id, short enough for a log line.
     */
    public static String GetSubAdUnit(String adId, int len) {
        if (adId == null || adId.length() <= len) {
            return adId;
        }
        return adId.substring(adId.length() - len);
    }

    public static boolean isAdNotExpired(long loadTime) {
        return (new Date()).getTime() - loadTime < AD_EXPIRE_MILLIS;
    }

    public static void AddMultiTierReward(MultitierRewardAdUnit adUnit) {
        mMultiTierRewards.add(adUnit);
    }

    public static void RemoveMultiTierReward(MultitierRewardAdUnit adUnit) {
        mMultiTierRewards.remove(adUnit);
    }

    /**
     * Loads every held reward unit that has no ad ready.
     */
    public static void LoadToCacheMoreRewardAd() {
        if (Activity == null) {
            return;
        }
        for (MultitierRewardAdUnit adUnit : mMultiTierRewards) {
            if (!adUnit.IsAvailable()) {
                adUnit.LoadRewardAd(Activity);
            }
        }
    }

    /**
     * Follows the activity (-1 destroy, 0 pause, 1 resume): while it is paused or gone no unit
     * waits to retry a load; on resume the units with no ad ready load again.
     */
    public static void NotifyAdViewLife(int life) {
        Log("ad view life: " + life);
        if (life == 1) {
            LoadToCacheMoreRewardAd();
        } else {
            for (MultitierRewardAdUnit adUnit : mMultiTierRewards) {
                adUnit.CheckToCancelRetry();
            }
        }
    }

    /**
     * Takes the activity and reads the consent the UMP form stored: where GDPR applies, ads are
     * non-personalized unless purpose 1 (store and access information on the device) was given.
     */
    public static void CheckToUpdateUmp(Activity activity) {
        Activity = activity;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean gdprApplies = prefs.getInt("IABTCF_gdprApplies", 0) == 1;
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
        mIsNonPersonalized = gdprApplies && !purposeConsents.startsWith("1");
        Log("ump gdpr applies: " + gdprApplies + "; non-personalized: " + mIsNonPersonalized);
    }
}
