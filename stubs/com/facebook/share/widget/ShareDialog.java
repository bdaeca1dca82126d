// Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget.ShareDialog): the
// Facebook app's share screen can't be had, so every content it is asked to show is kept in
// `shown`, in order. canShow answers as the SDK does for photo content: only when the Facebook
// app is installed on the device.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {
    public enum Mode { AUTOMATIC }

    /** Every content shown, in order. */
    public static final List<Object> shown = Collections.synchronizedList(new ArrayList<>());

    public ShareDialog(Activity activity) {
    }

    public void show(Object content, Mode mode) {
        shown.add(content);
    }

    public static boolean canShow(Class<?> contentType) {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
