/*
 * Connects the ironSource mediation SDK to a Unity game. The static methods are the entry points
 * for setting up, querying and showing rewarded videos and interstitials. The two listener objects
 * turn SDK callbacks into JSON messages sent to the Unity object "AdGameObject". setup must run
 * first, because it stores the Activity that init and the advertiser-id task use; init then
 * registers both listeners and starts the SDK. All state is static and shared: most callbacks echo
 * the placement name from the latest show call, and a rewarded payout waits until both its reward
 * and close callbacks have arrived.
 */
package com.torsavio.avgchapters;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.model.PlacementAvailabilitySettings;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class ISHelper {
    private static final String TAG = "ISHelper";
    /**
     * Set by setup and null until then. init passes it to the SDK, and the advertiser-id task and
     * log also use it.
     */
    private static Activity mContext = null;
    /**
     * Keeps its initial value until the background task started in setup finishes, so
     * getAdvertiseId called earlier returns that initial value.
     */
    private static String mAdvertiseId = "";
    /**
     * Overwritten by every showRewardVideo or showInterstitial call, even when no ad is ready.
     * Callbacks therefore report the most recently requested placement.
     */
    private static String mCurrentPlacementName = "";
    /**
     * Reward held from onRewardedVideoAdRewarded until the close arrives; null means no reward is
     * pending.
     */
    private static Placement mPlacement;
    /**
     * True once the current rewarded video has closed; deliverToUnity checks it together with
     * mPlacement.
     */
    private static boolean mIsClosed;

    private static final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * Registered by init. The reward and close callbacks both route through deliverToUnity, so the
     * payout is sent by whichever of the two arrives second.
     */
    private static RewardedVideoListener mRewardVideoLis = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened() {
            // A new video starts a fresh reward/close pair, even if the last one closed unrewarded.
            mIsClosed = false;
            onVideoOpened();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            onVideoClosed();
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            //nop
        }

        @Override
        public void onRewardedVideoAdStarted() {
            //nop
        }

        @Override
        public void onRewardedVideoAdEnded() {
            //nop
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // Stored before delivering: if the close has already arrived, deliverToUnity sends
            // now; otherwise it waits for onVideoClosed.
            mPlacement = placement;
            deliverToUnity();
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            onVideoShowFailed(ironSourceError);
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            onVideoAdClicked(placement);
        }
    };

    /**
     * Stores the Activity used by every later SDK call, then starts the advertiser-id lookup off
     * the main thread.
     */
    public static void setup(Activity context) {
        mContext = context;
        IntegrationHelper.validateIntegration(mContext);
        IronSource.shouldTrackNetworkState(mContext, true);
        startIronSourceInitTask();
    }

    /**
     * Both listeners and the user id are set before IronSource.init starts the SDK, so callbacks
     * raised during start-up have a receiver.
     */
    public static void init(String userId) {
        IronSource.setRewardedVideoListener(mRewardVideoLis);
        IronSource.setInterstitialListener(mInterstitialListener);
        IronSource.setUserId(userId);
        IronSource.init(mContext, APP_KEY);
    }

    /**
     * If no video is available, nothing is shown and this call produces no callback, but the
     * placement name is still recorded.
     */
    public static void showRewardVideo(String placementName) {
        mCurrentPlacementName = placementName;
        boolean isReady = IronSource.isRewardedVideoAvailable();
        if (isReady)
            IronSource.showRewardedVideo(placementName);
    }

    public static boolean isPlacementCapped(String placementName){
        MarsLog.i("ads","get capped placement " + placementName);
       return IronSource.isRewardedVideoPlacementCapped(placementName);
    }

    public static boolean isRewardVideoAvaliable(){
        MarsLog.i("ads","isRewardVideoAvaliable " + IronSource.isRewardedVideoAvailable());
        return IronSource.isRewardedVideoAvailable();
    }

    /**
     * Builds JSON such as {"cappingValue":3,"pacingValue":60,"rewardType":"coins","rewardNum":10}.
     * If building the JSON throws, the result stays the empty string.
     */
    public static String getPlacementInfo(String placementName){
        Placement placement = IronSource.getRewardedVideoPlacementInfo(placementName);
        PlacementAvailabilitySettings placementSetting = placement.getPlacementAvailabilitySettings();
        int cappingValue = placementSetting.getCappingValue();
        int pacingValue = placementSetting.getPacingValue();
        String rewardName = placement.getRewardName();
        int rewardAmount = placement.getRewardAmount();
        String jsonInfo = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cappingValue", cappingValue);
            jsonObject.put("pacingValue", pacingValue);
            jsonObject.put("rewardType", rewardName);
            jsonObject.put("rewardNum", rewardAmount);
            jsonInfo = jsonObject.toString();
        } catch (Exception e) {
        }
        return jsonInfo;
    }

    /**
     * Shared by the rewarded and interstitial open callbacks, so Unity receives OnISVideoOpened
     * for both ad types.
     */
    private static void onVideoOpened() {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("placementName", mCurrentPlacementName);
            UnityPlayer.UnitySendMessage("AdGameObject", "OnISVideoOpened", jObj.toString());
        } catch (Exception e) {
        }
    }

    private static void onVideoClosed() {
        // Marks the close half of the reward pair. A close with no reward sends nothing; the next
        // video's open clears the flag.
        mIsClosed = true;
        deliverToUnity();
    }

    // The reward is only sent once both the reward callback and the close callback have arrived.
    private static void deliverToUnity() {
        // Example: the reward arrives first, so mPlacement is set and mIsClosed is false, and
        // nothing is sent. The close then sets mIsClosed, this check passes, and OnISVideoClosed
        // goes out with the reward fields.
        if (mPlacement != null && mIsClosed) {
            String rewardName = mPlacement.getRewardName();
            int rewardAmount = mPlacement.getRewardAmount();
            String placementName = mPlacement.getPlacementName();
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("rewardType", rewardName);
                jObj.put("rewardNum", rewardAmount);
                jObj.put("placementName", placementName);
                UnityPlayer.UnitySendMessage("AdGameObject", "OnISVideoClosed", jObj.toString());
            } catch (Exception e) {
            }
            // Clearing both means a later close or reward cannot resend this payout, and the next
            // video starts with no pending state.
            mPlacement = null;
            mIsClosed = false;
        }
    }

    /**
     * Handles rewarded show failures and interstitial load and show failures alike. All of them
     * reach Unity as OnISVideoShowFailed with the last requested placement name and the SDK's
     * error message.
     */
    private static void onVideoShowFailed(IronSourceError ironSourceError) {
        String errinfo = ironSourceError.getErrorMessage();
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("placementName", mCurrentPlacementName);
            jObj.put("errorinfo", errinfo);
            UnityPlayer.UnitySendMessage("AdGameObject", "OnISVideoShowFailed", jObj.toString());
        } catch (Exception e) {
        }
    }

    /**
     * The payload uses mCurrentPlacementName, not the placement passed in by the SDK.
     */
    private static void onVideoAdClicked(Placement placement) {
        placement.getPlacementName();
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("placementName", mCurrentPlacementName);
            UnityPlayer.UnitySendMessage("AdGameObject", "OnISVideoClicked", jObj.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Needs setup to have stored the Activity, because the toast is built from mContext.
     */
    private static void log(String message) {
        MarsLog.i(message);
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * AsyncTask runs the advertiser-id lookup in doInBackground, off the main thread.
     * onPostExecute then stores the result on the main thread.
     */
    private static void startIronSourceInitTask() {
        AsyncTask<Void, Void, String> initTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(mContext);
            }

            @Override
            protected void onPostExecute(String advertiserId) {
                mAdvertiseId = advertiserId;
                MarsLog.i("get advertise id from ironsource " + mAdvertiseId);
            }
        };
        initTask.execute();
    }

    public static String getAdvertiseId() {
        MarsLog.i("get advertise id from ironsource 235l --> " + mAdvertiseId);
        return mAdvertiseId;
    }

    /**
     * Opens and failures reuse the rewarded-video handlers, so Unity gets OnISVideoOpened and
     * OnISVideoShowFailed for both ad types. A click sends the same OnISVideoClicked message as a
     * rewarded click. Only closes and successful shows have interstitial-specific message names.
     */
    public static InterstitialListener mInterstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            onVideoShowFailed(ironSourceError);
        }

        @Override
        public void onInterstitialAdOpened() {

            onVideoOpened();
        }

        @Override
        public void onInterstitialAdClosed() {
            onInterstitialVideoClosedCallback();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {

            onInterstitialVideoShowCallback();
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            onVideoShowFailed(ironSourceError);
        }

        @Override
        public void onInterstitialAdClicked() {
            onInterstitialVideoClickedCallback();
        }
    };

    public static boolean isInterstitialReady(){
        return IronSource.isInterstitialReady();
    }

    /**
     * A load must finish before isInterstitialReady is true and showInterstitial can display
     * anything. A load failure reaches Unity as OnISVideoShowFailed.
     */
    public static void loadInterstitial(){
        IronSource.loadInterstitial();
    }

    public static boolean isInterstitialPlacementCapped(String placementName){
        return IronSource.isInterstitialPlacementCapped(placementName);
    }

    /**
     * As with rewarded videos, the placement is recorded even when nothing is ready and nothing is
     * shown.
     */
    public static void showInterstitial(String placementName){
        mCurrentPlacementName = placementName;
        if (IronSource.isInterstitialReady())
            IronSource.showInterstitial(placementName);
    }

    /**
     * Unlike the rewarded close path, this sends only the placement name and no reward fields.
     */
    private static void onInterstitialVideoClosedCallback(){
        MarsLog.i("onInterstitialVideoClosed --> " + "onInterstitialVideoClosed");
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("placementName",mCurrentPlacementName);
            UnityPlayer.UnitySendMessage("AdGameObject","OnInterstitialVideoClosed",jObj.toString());
        }catch (Exception e){
            //nop
        }
    }

    private static void onInterstitialVideoShowCallback(){
        MarsLog.i("onInterstitialVideoShowCallback --> " + "onInterstitialVideoShowCallback");
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("placementName",mCurrentPlacementName);
            UnityPlayer.UnitySendMessage("AdGameObject","OnInterstitialVideoShown",jObj.toString());
        }catch (Exception e){
            //nop
        }
    }

    private static void onInterstitialVideoClickedCallback(){
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("placementName",mCurrentPlacementName);
            UnityPlayer.UnitySendMessage("AdGameObject","OnISVideoClicked",jObj.toString());
        }catch (Exception e){
            //nop
        }
    }
}
