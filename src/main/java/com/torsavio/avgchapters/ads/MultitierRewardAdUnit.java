/*
 * Loads and shows one rewarded ad from a list of ad unit IDs tried in order, and registers itself
 * with AdsManager when constructed. LoadRewardAd requests the unit at mAdIndex and advances the
 * index. A failed load moves on to the next unit; a failure on the last unit resets to the first
 * and schedules a retry on the main looper with an exponential delay. A successful load stores the
 * ad, its load time and revenue data, and clears the retry state. ShowRewardAd plays the stored ad
 * once, then either reloads or removes this unit from AdsManager, depending on MaxTimes and
 * IsECPM.
 */
package com.torsavio.avgchapters.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MultitierRewardAdUnit {
    /**
     * Holds the loaded ad until it is shown or fails to show; null means nothing is ready to play.
     */
    private RewardedAd mRewardAd;
    /**
     * Set on the UI thread when a request starts and cleared by either load callback, so a
     * LoadRewardAd call made during a request returns early.
     */
    private boolean mIsLoading = false;
    private boolean mIsPlaying = false;
    /**
     * Counts full passes through every tier that ended in failure; it drives the backoff delay and
     * is zeroed on success or on cancel.
     */
    private int mRetryTime = 0;
    /**
     * Wall-clock milliseconds of the last successful load, zero until then; IsAvailable uses it to
     * reject expired ads.
     */
    private long mLoadTime = 0;
    private String[] AdUnitGroup;
    private String mAdId = "";

    /**
     * Position of the next unit to request; it runs from 0 to mTotalCount, and mTotalCount means
     * every tier has been tried.
     */
    private int mAdIndex = 0;
    private int mTotalCount = 0;

    private Handler mHandler = null;
    private Runnable mRetryRunnable = null;
    /**
     * A value of 1 makes this a one-shot unit that removes itself after a failed load or a
     * finished show; any other value keeps it reloading.
     */
    private int MaxTimes = -1;

    private final String mAdUnitInfo;
    /**
     * Description of the adapter that served the last load, sent with show-failure events.
     */
    private String mLoadedResponseInfo = "";

    /**
     * When true, close and show failure go through CheckToKillOrLoadECPMAd instead of the MaxTimes
     * check.
     */
    public boolean IsECPM = false;

    //" 广告的加载，存在多个级别，当前级别广告加载失败会切换到下一个级别的广告 "
    public MultitierRewardAdUnit(String[] adUnitGroup, int max) {
        this.AdUnitGroup = adUnitGroup;
        this.mTotalCount = adUnitGroup.length;
        this.MaxTimes = max;
        // Retries are posted to this main-looper handler, so they run on the UI thread and
        // CheckToCancelRetry can remove them.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mRetryRunnable = new Runnable() {
            @Override
            public void run() {
                // The delay is recomputed here only for the log: 2 to the power of mRetryTime,
                // capped at 6, so a mRetryTime of 3 gives 8s and 6 or more gives 64s.
                long second = TimeUnit.SECONDS.toSeconds((long) Math.pow(2, Math.min(6, mRetryTime)));
                AdsManager.Warn(("----------\t" +
                        "retry to load reward ad, retry times: " + mRetryTime + "; since last retry happened: " +
                        second + "s \t" +
                        "----------"));

                LoadRewardAd(AdsManager.Activity);
            }
        };

        // A readable form of the whole unit list, used only in the cancel log.
        this.mAdUnitInfo = Arrays.asList(adUnitGroup).toString();
        AdsManager.AddMultiTierReward(this);
    }

    public void LoadRewardAd(Context context) {
        // Nothing is requested once AdsManager marks the app as banned.
        if (AdsManager.mWasBanned) {
            return;
        }
        if (mIsLoading) {
            AdsManager.Warn("RewardAd:" + mAdId + " is loading ad ," + "no need to repeat load it.");
            return;
        }

        // The context must be an Activity because the request is built and started on its UI
        // thread; any other Context type fails this cast.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsLoading = true;

                Bundle extras = new AppLovinExtras.Builder()
                        .setMuteAudio(true)
                        .build();

                // "npa" is the AdMob network extra for non-personalized ads: 1 asks for them and 0
                // allows personalized ones.
                Bundle extrasBundle = new Bundle();
                if (AdsManager.IsNonPersonalized()) {
                    extrasBundle.putString("npa", "1");
                } else {
                    extrasBundle.putString("npa", "0");
                }

                AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(ApplovinAdapter.class,extras)
                    .addNetworkExtrasBundle(AdMobAdapter.class, extrasBundle)
                    .build();

                // The current tier is read before the index advances, so with three units the
                // first call requests unit 0 and leaves mAdIndex at 1.
                mAdId = GetCurAdUnit();
                if (mAdId == null) {
                    AdsManager.Warn("fail to get ad unit ,curIndex: " + mAdIndex + "; totalCount: " + mTotalCount);
                    return;
                }

                IncreaseIndex();

                // curIndex has already advanced here, so it reads as the one-based tier being
                // loaded.
                AdsManager.Warn("<<    load reward ad :" + AdsManager.GetSubAdUnit(mAdId, 11) + "; curIndex: " + mAdIndex + "; totalCount: " + mTotalCount);

                AdEventMgr.SentBeginLoadMsg(AdType.Reward, mAdId, mRetryTime, mAdIndex);

                RewardedAd.load(context, mAdId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        mRewardAd = null;
                        mIsLoading = false;

                        AdEventMgr.SentFailedLoadMsg(AdType.Reward, adError, mAdId, mRetryTime, mAdIndex);

                        AdsManager.Warn(">>    fail to load reward ad :" + AdsManager.GetSubAdUnit(mAdId, 11) + "; curIndex: " + mAdIndex + "; totalCount: " + mTotalCount);

                        // A one-shot unit neither retries nor falls through tiers; it is removed,
                        // and AdsManager is asked to cache more.
                        if (MaxTimes == 1) {
                            KillAndLoadMore();
                        }
                        else {
                            // With three units, a failure on unit 2 leaves mAdIndex at 3, so this
                            // branch counts a retry, restarts from unit 0 and waits; failures on
                            // earlier units go straight to the next tier.
                            if (IsLastTier()) {
                                if (mRetryTime >= 0) {
                                    mRetryTime++;
                                    ResetIndex();
                                    // The delay is 2^min(6, mRetryTime) seconds: the first failed
                                    // pass waits 2s, the second 4s, and the sixth and later ones
                                    // 64s.
                                    long millis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRetryTime)));
                                    if (mHandler != null) {
                                        mHandler.postDelayed(mRetryRunnable, millis);
                                    }
                                }
                            }
                            else {
                                LoadRewardAd(AdsManager.Activity);
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        // The loaded adapter's description is kept for later show-failure reports.
                        if (ad != null) {
                            ResponseInfo responseInfo = ad.getResponseInfo();
                            if (responseInfo != null)
                            {
                                AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                                if (loadedAdapterResponseInfo != null) {
                                    mLoadedResponseInfo = loadedAdapterResponseInfo.toString();
                                }
                            }
                        }
                        double adValue = 0;
                        String currencyCode = "";
                        String precisionType = "";

                        // Revenue fields come from the response extras; if reading them throws,
                        // the value is zero and the currency falls back to USD.
                        if (ad != null) {
                            ResponseInfo responseInfo = ad.getResponseInfo();
                            if (responseInfo != null) {
                                Bundle extras = responseInfo.getResponseExtras();
                                if (extras != null) {
                                    try {
                                        adValue = extras.getDouble("ad_value");
                                        currencyCode = extras.getString("ad_value_currency");
                                        precisionType = extras.getString("ad_value_precision");
                                    } catch (Exception e) { adValue = 0; currencyCode = "USD"; }
                                }
                            }
                        }

                        mLoadTime = (new Date()).getTime();

                        AdEventMgr.SentLoadCompleteMsg(AdType.Reward, mAdId, adValue, currencyCode, precisionType);

                        // Success clears the retry count and the index, so the next load starts
                        // again from the first tier.
                        mRewardAd = ad;
                        mIsLoading = false;
                        mRetryTime = 0;
                        ResetIndex();

                        // Paid events read mRewardAd when they fire; if it is null by then, the
                        // adapter and response ID are sent as empty strings.
                        mRewardAd.setOnPaidEventListener(impressionValue -> {
                            ResponseInfo responseInfo = null;
                            String adapter = "";
                            String responseId = "";
                            if (mRewardAd != null) {
                                responseInfo = mRewardAd.getResponseInfo();
                            }

                            if (responseInfo != null) {
                                adapter = responseInfo.getMediationAdapterClassName();
                                responseId = responseInfo.getResponseId();
                            }
                            AdEventMgr.SentImpressionData(
                                    AdType.Reward, impressionValue, mAdId,
                                    adapter, responseId
                            );

                            // Revenue is converted from micros to currency units, so 2,500,000
                            // micros becomes 2.5.
                            AdEventMgr.ReportAdRevenue(
                                    AdType.Reward.toString(), mAdId, adapter, impressionValue.getValueMicros() / 1000000.0
                            );
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns null once every tier has been used, that is, when mAdIndex reaches mTotalCount.
     */
    public String GetCurAdUnit() {
        if (mAdIndex < mTotalCount) {
            return AdUnitGroup[mAdIndex];
        }
        return null;
    }

    public void IncreaseIndex() {
        mAdIndex++;
    }

    /**
     * True after the last unit has been requested, because mAdIndex advances before each request.
     */
    public boolean IsLastTier() {
        return mAdIndex >= mTotalCount;
    }

    public void ResetIndex() {
        mAdIndex = 0;
    }

    public boolean IsSupportToReload() {
        return MaxTimes != 1;
    }

    public boolean IsSameAdUnitId(String id) {
        // Compares with the unit most recently requested; a null id gives false.
        return (this.mAdId != null) && this.mAdId.equals(id);
    }

    /**
     * Called after a show ends: a one-shot unit is removed and replaced through AdsManager, and
     * any other unit loads again.
     */
    public void CheckToKillOrLoadMoreAd(Context context) {
        if (MaxTimes == 1) {
            KillAndLoadMore();
        } else {
            LoadRewardAd(context);
        }
    }

    /**
     * If waitingToShow is true, the unit is removed and nothing more is loaded; otherwise it
     * reloads.
     */
    public void CheckToKillOrLoadECPMAd(Context context, boolean waitingToShow) {
        if (waitingToShow) {
            KillAd();
        } else {
            LoadRewardAd(context);
        }
    }

    public void CheckToCancelRetry() {
        AdsManager.Log("----------\t" +
                "check to cancel next retry to request ad , this ad info is: " +
                mAdUnitInfo
        );

        // Drops any pending backoff retry and restarts tier and retry counting; a request already
        // in flight is not affected.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRetryRunnable);
            mRetryTime = 0;
            mAdIndex = 0;
        }
    }

    public void KillAndLoadMore() {
        // Does nothing unless MaxTimes is 1.
        if (MaxTimes == 1) {
            AdsManager.Log("----------\t" +
                    "reward ad request times reach max , kill it:     " +
                    AdsManager.GetSubAdUnit(mAdId, 11)
            );
            AdsManager.RemoveMultiTierReward(this);
            mRewardAd = null;
            AdsManager.LoadToCacheMoreRewardAd();
        }
    }

    public void KillAd() {
        AdsManager.Log("----------\t" +
                "reward ad was killed it:     " +
                AdsManager.GetSubAdUnit(mAdId, 11)
        );
        // Unlike KillAndLoadMore, this asks AdsManager for no replacement.
        AdsManager.RemoveMultiTierReward(this);
        mRewardAd = null;
    }

    public boolean IsAvailable() {
        // Ready only if an ad is held, it has a recorded load time, and AdsManager still treats
        // that time as unexpired.
        return mRewardAd != null && (mLoadTime > 0) && AdsManager.isAdNotExpired(mLoadTime);
    }

    public void ShowRewardAd(Activity activity) {
        AdsManager.Log("show reward ad is calling.");
        if (activity == null) {
            return;
        }
        if (mRewardAd != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mIsPlaying blocks a second show while the first is on screen; only the
                    // dismiss or show-failure callback clears it.
                    if (mIsPlaying) {
                        AdsManager.Warn("RewardAd is Playing now,"
                                + "Shouldn't invoke show again.");
                        return;
                    }
                    // Checked again because the ad may have been cleared between posting this
                    // runnable and running it.
                    if (mRewardAd == null) {
                        AdsManager.Warn("RewardAd is null.");
                        return;
                    }
                    mIsPlaying = true;

                    // The callback is attached before show() so that no full-screen event is
                    // missed.
                    mRewardAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            AdEventMgr.SentClickMsg(AdType.Reward, mAdId);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            mIsPlaying = false;
                            // A rewarded ad plays only once, so the reference is dropped before
                            // the unit reloads or is removed.
                            mRewardAd = null;

                            AdEventMgr.SentClosedMsg(AdType.Reward, mAdId);

                            if (IsECPM) {
                                CheckToKillOrLoadECPMAd(activity, true);
                            }
                            else {
                                CheckToKillOrLoadMoreAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            mIsPlaying = false;
                            mRewardAd = null;

                            AdEventMgr.SentFailedShownMsg(AdType.Reward, adError, mAdId, mLoadedResponseInfo);

                            if (IsECPM) {
                                // An ECPM unit that failed to show reloads rather than being
                                // removed.
                                CheckToKillOrLoadECPMAd(activity, false);
                            }
                            else {
                                CheckToKillOrLoadMoreAd(activity);
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            String adapter = "";
                            ResponseInfo responseInfo = null;
                            // The ad is still held during impression, so the adapter name is
                            // normally available here.
                            if (mRewardAd != null) {
                                responseInfo = mRewardAd.getResponseInfo();
                            }

                            if (responseInfo != null) {
                                adapter = responseInfo.getMediationAdapterClassName();

                                AdEventMgr.SentImpressionDataTest(
                                        AdType.Reward, mAdId, adapter, responseInfo.getResponseId()
                                );
                            }
                            AdsManager.Log("RewardAd impression occur with adapter: " + adapter);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AdEventMgr.SentShownMsg(AdType.Reward, mAdId);
                        }
                    });

                    AdsManager.Log("invoke to show RewardAd " + AdsManager.GetSubAdUnit(mAdId, 11));

                    // The reward listener only forwards the reward item along with the unit ID.
                    mRewardAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            AdEventMgr.SentUserEarnedRewardMsg(rewardItem, mAdId);
                        }
                    });
                }
            });
        }
        else {
            // A show was requested with nothing loaded, so the same reload-or-remove decision as
            // after a show is applied.
            AdsManager.Log("be careful to check this code when show Reward Ad adunitID: " + AdsManager.GetSubAdUnit(mAdId, 11));
            //retry to check
            if (IsECPM) {
                CheckToKillOrLoadECPMAd(activity, false);
            }
            else {
                CheckToKillOrLoadMoreAd(activity);
            }
        }
    }
}
