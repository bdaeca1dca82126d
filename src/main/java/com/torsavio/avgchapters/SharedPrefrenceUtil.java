package com.torsavio.avgchapters;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the values the game stored: Unity keeps its PlayerPrefs in the SharedPreferences file
 * "<packageName>.v2.playerprefs".
 */
public class SharedPrefrenceUtil {
    private static SharedPreferences mPrefs;

    public static void init(Context context) {
        mPrefs = context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
    }

    public static boolean isInitialize() {
        return mPrefs != null;
    }

    public static String getStringForKey(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }
}
