// Stand-in for the Facebook SDK's deferred app links (com.facebook.applinks.AppLinkData): the
// deferred link is the Facebook server's answer for this install, which a run supplies in
// deferredTargetUri (null: the server has none). The answer comes back later, after the fetch
// call has returned, posted to the main thread.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    /** The server's deferred link for this install; null when it has none. */
    public static volatile Uri deferredTargetUri;
    private final Uri targetUri;

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        final Uri answer = deferredTargetUri;
        new Handler(Looper.getMainLooper()).post(() ->
                completionHandler.onDeferredAppLinkDataFetched(answer == null ? null : new AppLinkData(answer)));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
