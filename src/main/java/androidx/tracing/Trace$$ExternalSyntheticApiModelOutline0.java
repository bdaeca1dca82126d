/*
 * Static helpers that each do one thing with an Android platform API: build a topics request
 * builder, a job trigger content URI or a tracing config builder, or set a bitmap decode option.
 * No state is kept between calls.
 */
package androidx.tracing;

import android.adservices.topics.GetTopicsRequest;
import android.app.job.JobInfo;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.net.Uri;
import android.webkit.TracingConfig;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ GetTopicsRequest.Builder newGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * The int is passed through unchanged as the trigger flags, such as
     * JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS.
     */
    public static /* synthetic */ JobInfo.TriggerContentUri newTriggerContentUri(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    public static /* synthetic */ TracingConfig.Builder newTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    public static /* synthetic */ void noOp() {
    }

    /**
     * This writes the field directly, so later decodes that use these options target the given
     * color space.
     */
    public static /* synthetic */ void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }
}
