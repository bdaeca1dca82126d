/*
 * Runs under Robolectric and hands test-built platform objects to ApiModelHelper and to the two
 * ExternalSyntheticApiModelOutline0 classes. Each assertion expects a call to give back exactly
 * what the platform object itself gives. A fake MediaParser.InputReader serves five bytes valued 1
 * to 5, and a fake AudioRouting always reports a built-in speaker. The remaining checks cover a
 * PerformancePoint, a job TriggerContentUri and a P3 preferred colour space.
 */
package androidx.preference;

import static org.junit.Assert.*;

import android.app.job.JobInfo.TriggerContentUri;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint;
import android.media.MediaParser;
import android.net.Uri;
import android.os.Handler;

import androidx.tracing.Trace$$ExternalSyntheticApiModelOutline0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

/** Job 30: each wrapper returns what the platform call gives. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWrappersTest {
    @Test
    public void wrappersReturnPlatformResults() throws Exception {
        // pos counts the bytes served so far; each read copies at most 5 - pos bytes, writing the
        // values pos+1 upward, and returns -1 once all five are gone.
        MediaParser.InputReader reader = new MediaParser.InputReader() {
            int pos;
            public int read(byte[] b, int off, int len) {
                int n = Math.min(len, 5 - pos);
                for (int i = 0; i < n; i++) b[off + i] = (byte) ++pos;
                return n > 0 ? n : -1;
            }
            public long getPosition() { return pos; }
            public long getLength() { return 5; }
        };
        byte[] buf = new byte[8];
        assertSame(reader, ApiModelHelper.castToInputReader(reader));
        assertSame(reader, PreferenceCategory$$ExternalSyntheticApiModelOutline0.m_3(reader));
        // The first read asks for 3 bytes at offset 1, so buf[1..3] becomes 1, 2, 3 and pos
        // becomes 3.
        assertEquals(3, ApiModelHelper.readFromInputReader(reader, buf, 1, 3));
        // This read asks for 4 bytes at offset 4, but only 5 - 3 = 2 remain, so 4 and 5 land in
        // buf[4..5], while buf[0], buf[6] and buf[7] stay 0.
        assertEquals(2, PreferenceCategory$$ExternalSyntheticApiModelOutline0.m(reader, buf, 4, 4));
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4, 5, 0, 0}, buf);
        // getLength is a fixed 5, however much has been read.
        assertEquals(5, ApiModelHelper.getInputReaderLength(reader));
        assertEquals(5, PreferenceCategory$$ExternalSyntheticApiModelOutline0.m(reader));

        AudioDeviceInfo speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
        // Only getRoutedDevice is exercised; the other members are no-op stubs.
        AudioRouting routing = new AudioRouting() {
            public boolean setPreferredDevice(AudioDeviceInfo d) { return false; }
            public AudioDeviceInfo getPreferredDevice() { return null; }
            public AudioDeviceInfo getRoutedDevice() { return speaker; }
            public void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener l, Handler h) { }
            public void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener l) { }
        };
        assertSame(speaker, ApiModelHelper.getRoutedDevice(routing));
        assertSame(speaker, PreferenceCategory$$ExternalSyntheticApiModelOutline0.m(routing));
        // A lambda works because the listener interface has a single method; the check is that the
        // very same object comes back.
        AudioRouting.OnRoutingChangedListener listener = r -> { };
        assertSame(listener, ApiModelHelper.castToRoutingChangedListener(listener));
        assertSame(listener, PreferenceCategory$$ExternalSyntheticApiModelOutline0.m((Object) listener));

        PerformancePoint point = new PerformancePoint(1920, 1080, 60);
        // PerformancePoint compares by value, so the check is equality, not identity.
        assertEquals(point, ApiModelHelper.newPerformancePoint(1920, 1080, 60));
        assertEquals(point, PreferenceCategory$$ExternalSyntheticApiModelOutline0.m(1920, 1080, 60));

        Uri uri = Uri.parse("content://media/x");
        // The uri and the flags value are expected to be read back unchanged from the built
        // trigger.
        TriggerContentUri trigger = Trace$$ExternalSyntheticApiModelOutline0.newTriggerContentUri(uri, 1);
        assertEquals(uri, trigger.getUri());
        assertEquals(1, trigger.getFlags());
        BitmapFactory.Options options = new BitmapFactory.Options();
        ColorSpace p3 = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
        // The setter writes options' public field, which is then read directly.
        Trace$$ExternalSyntheticApiModelOutline0.setInPreferredColorSpace(options, p3);
        assertSame(p3, options.inPreferredColorSpace);
    }
}
