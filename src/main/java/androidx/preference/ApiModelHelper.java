/*
 * Wraps single platform calls behind static methods: reading and measuring a MediaParser input,
 * casting objects to media parser and audio routing types, querying the routed audio device, and
 * building codec performance points and ad selection config builders. Each method just delegates
 * and returns the platform result, with no shared state or required call order.
 */
package androidx.preference;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.AdSelectionFromOutcomesConfig;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.MediaCodecInfo;
import android.media.MediaParser;

/**
 * Static helpers that wrap calls into newer platform APIs.
 */
public final class ApiModelHelper {

    /**
     * Passes buffer, offset and length straight through without checks and returns whatever the
     * reader reports.
     */
    public static int readFromInputReader(MediaParser.InputReader inputReader, byte[] buffer, int offset, int readLength) throws java.io.IOException {
        return inputReader.read(buffer, offset, readLength);
    }

    /**
     * Unchecked cast: a non-listener object throws ClassCastException, while null passes through
     * as null.
     */
    public static AudioRouting.OnRoutingChangedListener castToRoutingChangedListener(Object listener) {
        return (AudioRouting.OnRoutingChangedListener) listener;
    }

    public static AudioDeviceInfo getRoutedDevice(AudioRouting audioRouting) {
        return audioRouting.getRoutedDevice();
    }

    /**
     * Same cast rules as the listener cast: wrong types throw, null returns null.
     */
    public static MediaParser.InputReader castToInputReader(Object inputReader) {
        return (MediaParser.InputReader) inputReader;
    }

    public static void noOp() {}

    public static long getInputReaderLength(MediaParser.InputReader inputReader) {
        return inputReader.getLength();
    }

    /**
     * Arguments go to the constructor in width, height, frame-rate order.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint newPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    /**
     * Each call returns a new builder; nothing is cached between calls.
     */
    public static AdSelectionConfig.Builder newAdSelectionConfigBuilder() {
        return new AdSelectionConfig.Builder();
    }

    public static AdSelectionFromOutcomesConfig.Builder newAdSelectionFromOutcomesConfigBuilder()
    {
        return new AdSelectionFromOutcomesConfig.Builder();
    }

    public static void doNothing() {
    }
}
