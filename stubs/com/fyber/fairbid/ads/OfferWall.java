// Stand-in for Fyber's offer wall (com.fyber.fairbid.ads.OfferWall). start keeps the app id and
// the listener; setUserId and setConsent keep what they are given; every show is kept. After
// start, a show opens the wall as a Dialog that stays open until the user closes it (onShow, then
// onClose on close), or reports onShowError when the run marked the placement in noFill.
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.fyber.fairbid.ads.offerwall.OfferWallError;
import com.fyber.fairbid.ads.offerwall.OfferWallListener;
import com.fyber.fairbid.ads.offerwall.ShowOptions;
import com.fyber.fairbid.sdk.privacy.OfferWallPrivacyConsent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfferWall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static final Set<String> noFill = Collections.synchronizedSet(new HashSet<>());
    /** The placement and options of every show, in order. */
    public static final List<String> shownPlacements = Collections.synchronizedList(new ArrayList<>());
    public static final List<ShowOptions> showOptions = Collections.synchronizedList(new ArrayList<>());
    public static String appId;
    public static String userId;
    public static OfferWallPrivacyConsent consent;

    private static Activity sActivity;
    private static OfferWallListener sListener;

    public static void start(Activity activity, String id, OfferWallListener listener) {
        sActivity = activity;
        appId = id;
        sListener = listener;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setConsent(OfferWallPrivacyConsent privacyConsent) {
        consent = privacyConsent;
    }

    public static void show(ShowOptions options, String placementName) {
        shownPlacements.add(placementName);
        showOptions.add(options);
        if (sListener == null) {
            return;
        }
        if (noFill.contains(placementName)) {
            MAIN.post(() -> sListener.onShowError(placementName, OfferWallError.NO_CONTENT));
            return;
        }
        TextView content = new TextView(sActivity);
        content.setText("Offer wall " + placementName);
        Dialog dialog = new Dialog(sActivity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> MAIN.post(() -> sListener.onClose(placementName)));
        dialog.show();
        MAIN.post(() -> sListener.onShow(placementName));
    }
}
