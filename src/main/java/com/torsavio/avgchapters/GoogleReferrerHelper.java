/*
 * Fetches the install referrer from Google Play at most on the first two launches that call
 * checkToStartReferrer, counting tries in the "MyAppNativeData" preferences. checkToStartReferrer
 * calls start, which opens one InstallReferrerClient whose setup callback arrives later; on
 * success getArgs reads the details and end closes the client. mReferrerClient is shared by start,
 * getArgs and end, and mReferrerJson keeps the last good read. Callers of getReferrerStr get ""
 * until that async read has succeeded.
 */
package com.torsavio.avgchapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton that asks Google Play for the install referrer and keeps the result as one JSON string
 * for getReferrerStr, and the referrer itself in the "google_ref" preferences for getChannelRefInfo.
 */
public class GoogleReferrerHelper
{
    /**
     * Tag for the Android log calls here; the exception path in getArgs goes through MarsLog
     * instead.
     */
    private static final String TAG              = "--- ReferrerHelper";
    private final        String PREFS_NAME       = "MyAppNativeData";
    /**
     * Key of the launch counter that limits how many times start runs.
     */
    private final        String GoogleReferrerTimes = "MyGoogleReferrerTimes";
    /**
     * Built on the first getIns call and then kept for the life of the process.
     */
    private static GoogleReferrerHelper instance;

    /**
     * Non-null only between start and end, so getArgs returns at once when called outside that
     * window.
     */
    private              InstallReferrerClient mReferrerClient;
    /**
     * Stays "" if setup is not OK, the details are null, or reading them throws.
     */
    private              String                mReferrerJson = "";

    public static GoogleReferrerHelper getIns() {
        if (null == instance) {
            instance = new GoogleReferrerHelper();
        }

        return instance;
    }

    public void start(Context context) {
        Log.d(TAG, "start");
        // A second start while a connection is open closes the old client first, so only one
        // client is held.
        if (null != mReferrerClient) {
            end();
        }

        mReferrerClient = InstallReferrerClient.newBuilder(context).build();
        // startConnection returns at once; the listener below runs later with the setup result.
        mReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                Log.d(TAG, String.format("onInstallReferrerSetupFinished, responseCode: %d", responseCode));

                // Only an OK setup reads the referrer; any other code leaves mReferrerJson
                // unchanged. The client is closed either way.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    getArgs();
                }
                end();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A lost connection is only logged: nothing retries and the client is not cleared
                // here.
                Log.d(TAG, "onInstallReferrerServiceDisconnected");
            }
        });
    }

    /**
     * Reads the referrer from the connected client and stores it in two places: the raw referrer
     * in "google_ref" and the full details in mReferrerJson. Any exception is logged and
     * swallowed, leaving mReferrerJson as it was.
     */
    public void getArgs() {
        try {
            if (null == mReferrerClient) {
                return;
            }
            ReferrerDetails response = mReferrerClient.getInstallReferrer();
            if (null == response) {
                return;
            }
            String referrerUrl = response.getInstallReferrer();
            // StatisticHelper.getChannelRefInfo reads it from here.
            CommonUtils.getApplication().getSharedPreferences("google_ref", Context.MODE_PRIVATE).edit().putString("google_ref", referrerUrl).commit();
            // Both timestamps are in seconds, as their getter names state, and go into the JSON
            // unchanged.
            long referrerClickTimestampSeconds = response.getReferrerClickTimestampSeconds();
            long installBeginTimestampSeconds = response.getInstallBeginTimestampSeconds();
            boolean googlePlayInstantParam = response.getGooglePlayInstantParam();

            Map<String, Object> params = new HashMap<>();
            params.put("referrerUrl", referrerUrl);
            params.put("referrerClickTime", referrerClickTimestampSeconds);
            params.put("installTime", installBeginTimestampSeconds);
            params.put("instantExperienceLaunched", googlePlayInstantParam);
            // HashMap gives no key order, so readers must look up the four keys by name, not by
            // position.
            mReferrerJson = new JSONObject(params).toString();
        } catch (Exception e) {
            MarsLog.i("GooglePlayReferrer getArgs throw exception.");
        }
    }

    /**
     * Safe to call twice: the second call sees null and does nothing.
     */
    public void end() {
        if (null != mReferrerClient) {
            mReferrerClient.endConnection();
            mReferrerClient = null;
        }
    }

    public String getReferrerStr() {
        return mReferrerJson;
    }

    /**
     * This method will be called in MyApplication when app started.
     */
    public void checkToStartReferrer(Context context) {
        // Missing key reads as 0, so a fresh install starts at zero tries.
        int times = getIntegerForKeyWithContext(context,GoogleReferrerTimes,0);
        // Counts 0 and 1 run start, so the lookup happens on two launches. Trace: launch one
        // stores 1, launch two stores 2, launch three sees 2 and only logs. The count is raised as
        // soon as start is called, before the callback, so a failed setup still uses up a try.
        if(times<2) {
            start(context);
            times=times+1;
            setIntegerForKeyWithContext(context,GoogleReferrerTimes,times);
        }
        Log.d("ReferrerTimes","the times is now "+times);
    }

    private int getIntegerForKeyWithContext(Context context,String key, int defaultValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }
    private void setIntegerForKeyWithContext(Context context,String key, int value)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        // commit writes synchronously, so the new count is on disk before the method returns.
        edit.commit();
    }
}
