package com.torsavio.avgchapters.notification;

import java.util.Map;

/**
 * The data of a push to be shown. A "more shot" notification can be opened more than once (its
 * launch intent is not one-shot), as the remain notification that PushService keeps shown.
 */
public class NotificationParams {
    private final Map<String, String> data;
    private boolean moreShot = false;

    public NotificationParams(Map<String, String> data) {
        this.data = data;
    }

    public void setMoreShot(boolean moreShot) {
        this.moreShot = moreShot;
    }

    Map<String, String> getData() {
        return data;
    }

    boolean isMoreShot() {
        return moreShot;
    }
}
