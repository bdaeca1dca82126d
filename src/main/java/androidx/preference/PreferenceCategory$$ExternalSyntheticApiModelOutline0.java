/*
 * Static helpers that each wrap one Android media call or cast: reading from and sizing a media
 * parser input, getting the routed audio device, building a codec performance point, and casting
 * objects to listener or reader types.
 */
package androidx.preference;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.AudioRouting.OnRoutingChangedListener;
import android.media.MediaCodecInfo;
import android.media.MediaParser.InputReader;

public final class PreferenceCategory$$ExternalSyntheticApiModelOutline0 {
    public static void m() {
    }

    /**
     * Returns the number of bytes read into bArr, starting at offset i and reading at most i2
     * bytes.
     */
    public static int m(InputReader inputReader, byte[] bArr, int i, int i2) throws java.io.IOException {
        return inputReader.read(bArr, i, i2);
    }

    /**
     * Returns -1 when the input's length is unknown.
     */
    public static long m(InputReader inputReader) {
        return inputReader.getLength();
    }

    public static AudioDeviceInfo m(AudioRouting audioRouting) {
        return audioRouting.getRoutedDevice();
    }

    /**
     * Throws ClassCastException if obj is not a routing listener.
     */
    public static OnRoutingChangedListener m(Object obj) {
        return (OnRoutingChangedListener) obj;
    }

    public static void m$1() {
    }

    /**
     * The arguments are width, height and frame rate, in that order.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(int i, int i2, int i3) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i2, i3);
    }

    public static InputReader m_3(Object obj) {
        return (InputReader) obj;
    }
}
