/*
 * Keeps one boolean in a private preferences file opened through CommonUtils' application:
 * getHasShowCamera reads it, false until first set, and setHasShowCamera writes it.
 */
package com.torsavio.avgchapters.imageUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsavio.avgchapters.CommonUtils;

/**
 * Stored flag: whether the refused-camera dialog has been shown.
 */
public class SharedPreferenceMark {
    private static final String NAME = "SharedPreferenceMark";
    private static final String HAS_SHOW_CAMERA = "hasShowCamera";

    private static SharedPreferences prefs() {
        return CommonUtils.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getHasShowCamera() {
        return prefs().getBoolean(HAS_SHOW_CAMERA, false);
    }

    public static void setHasShowCamera(boolean hasShow) {
        // apply updates the in-memory copy at once and writes to disk later, so an immediate read
        // sees the new value.
        prefs().edit().putBoolean(HAS_SHOW_CAMERA, hasShow).apply();
    }
}
