/*
 * Each public Sent method names one Unity method and passes its fields to Send as alternating name
 * and value arguments; Send builds the JSON and delivers it. ReportAdRevenue is the only method
 * that goes to StatisticHelper instead of Unity. The methods share no state, so they need no setup
 * and no order of calls.
 */
package com.torsavio.avgchapters.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.torsavio.avgchapters.statistics.StatisticHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Reports the events of the reward ads and the offer wall to the Unity object "AdGameObject", one
 * method per event, as JSON with the ad type, the ad unit and the event's details; ad revenue goes
 * to the game statistics. A JSON failure drops the message.
 */
public class AdEventMgr {
    private static final String UNITY_OBJECT = "AdGameObject";
    private static final String REVENUE_EVENT = "ad_impression";

    /**
     * For example Reward, retry 2, index 0 sends
     * {"adType":"Reward","adUnitId":adId,"retryTime":2,"index":0} to OnAdBeginLoad.
     */
    public static void SentBeginLoadMsg(AdType adType, String adId, int retryTime, int index) {
        Send("OnAdBeginLoad", adType, adId, "retryTime", retryTime, "index", index);
    }

    public static void SentFailedLoadMsg(AdType adType, AdError adError, String adId, int retryTime, int index) {
        Send("OnAdLoadFailed", adType, adId, "errorCode", adError.getCode(), "errorinfo", adError.getMessage(),
                "retryTime", retryTime, "index", index);
    }

    public static void SentLoadCompleteMsg(AdType adType, String adId, double adValue, String currencyCode, String precisionType) {
        Send("OnAdLoaded", adType, adId, "adValue", adValue, "currencyCode", currencyCode, "precisionType", precisionType);
    }

    public static void SentShownMsg(AdType adType, String adId) {
        Send("OnAdShown", adType, adId);
    }

    public static void SentClickMsg(AdType adType, String adId) {
        Send("OnAdClicked", adType, adId);
    }

    public static void SentClosedMsg(AdType adType, String adId) {
        Send("OnAdClosed", adType, adId);
    }

    public static void SentFailedShownMsg(AdType adType, AdError adError, String adId, String responseInfo) {
        Send("OnAdShowFailed", adType, adId, "errorCode", adError.getCode(), "errorinfo", adError.getMessage(),
                "responseInfo", responseInfo);
    }

    /**
     * The ad type is fixed to Reward, since only reward ads earn a reward item.
     */
    public static void SentUserEarnedRewardMsg(RewardItem rewardItem, String adId) {
        Send("OnAdUserEarnedReward", AdType.Reward, adId, "rewardType", rewardItem.getType(),
                "rewardNum", rewardItem.getAmount());
    }

    public static void SentImpressionData(AdType adType, AdValue adValue, String adId, String adapter, String responseId) {
        // valueMicros is the value in millionths of the currency unit, so 1500 means 0.0015.
        Send("OnAdImpressionData", adType, adId, "valueMicros", adValue.getValueMicros(),
                "currencyCode", adValue.getCurrencyCode(), "precisionType", adValue.getPrecisionType(),
                "adapter", adapter, "responseId", responseId);
    }

    public static void SentImpressionDataTest(AdType adType, String adId, String adapter, String responseId) {
        Send("OnAdImpressionDataTest", adType, adId, "adapter", adapter, "responseId", responseId);
    }

    /**
     * The revenue of one impression, in US dollars, as an ad revenue event of the statistics.
     */
    public static void ReportAdRevenue(String adType, String adId, String adapter, double revenue) {
        // adType, adId and adapter are not used; every impression goes under one event name in
        // USD.
        StatisticHelper.advertiseRevenueTROASEvent(REVENUE_EVENT, revenue, "USD");
    }

    // details are name, value pairs
    private static void Send(String method, AdType adType, String adId, Object... details) {
        try {
            JSONObject jObj = new JSONObject();
            // The enum constant's name, such as "OfferWall".
            jObj.put("adType", adType.toString());
            jObj.put("adUnitId", adId);
            // i + 1 < length stops at the last full pair, so with five details the pairs 0-1 and
            // 2-3 are put and index 4 is skipped.
            for (int i = 0; i + 1 < details.length; i += 2) {
                // A name that is not a String throws ClassCastException, which the catch below
                // swallows, so that message is dropped like a JSON failure.
                jObj.put((String) details[i], details[i + 1]);
            }
            UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, jObj.toString());
        } catch (Exception e) {
        }
    }
}
