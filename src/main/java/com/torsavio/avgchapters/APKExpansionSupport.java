package com.torsavio.avgchapters;

import android.app.Activity;

import java.io.File;

/**
 * Looks for the app's main expansion file (main.<versionCode>.<packageName>.obb in the OBB
 * folder), which the game reads its extra resources from.
 */
public class APKExpansionSupport {

    public static void init(Activity activity) {
        try {
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            File obb = new File(activity.getObbDir(), "main." + versionCode + "." + activity.getPackageName() + ".obb");
            MarsLog.i("expansion file " + obb.getPath() + (obb.exists() ? " found" : " not found"));
        } catch (Exception e) {
            MarsLog.i("expansion file check failed: " + e.getMessage());
        }
    }
}
