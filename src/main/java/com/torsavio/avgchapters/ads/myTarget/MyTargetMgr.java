package com.torsavio.avgchapters.ads.myTarget;

import android.util.Log;

import com.my.target.common.models.IAdLoadingError;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared switch and Unity report of the myTarget helpers: each event goes to the Unity object
 * "AdGameObject" under the method the helper names, as JSON with the slot, the ad type and, for a
 * failed load, the error, retry count and index. A JSON failure drops the message.
 */
public class MyTargetMgr {
    private static final String TAG = "MyTargetMgr";
    public static boolean IsTest = false;

    public enum AdType {
        Banner,
        Interstitial,
        Reward
    }

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }

    public static void sendMsg2Unity(int slotId, AdType adType, String method, IAdLoadingError error) {
        try {
            UnityPlayer.UnitySendMessage("AdGameObject", method, NewMsg(slotId, adType, error).toString());
        } catch (Exception e) {
        }
    }

    public static void sendMsg2Unity(int slotId, AdType adType, String method, IAdLoadingError error, int retryTime, int index) {
        try {
            JSONObject jObj = NewMsg(slotId, adType, error);
            jObj.put("retryTime", retryTime);
            jObj.put("index", index);
            UnityPlayer.UnitySendMessage("AdGameObject", method, jObj.toString());
        } catch (Exception e) {
        }
    }

    private static JSONObject NewMsg(int slotId, AdType adType, IAdLoadingError error) throws JSONException {
        JSONObject jObj = new JSONObject();
        jObj.put("slotId", slotId);
        jObj.put("adType", adType.toString());
        if (error != null) {
            jObj.put("errorCode", error.getCode());
            jObj.put("errorinfo", error.getMessage());
        }
        return jObj;
    }
}
