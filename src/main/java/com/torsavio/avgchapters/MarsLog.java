/*
 * Logging helpers. i and e write to logcat only when flag is true. The level methods add a
 * "[LEVEL]" prefix and send the text to the Unity object "CommonManager" whatever flag is, while
 * writing it to logcat only when flag is true.
 */
package com.torsavio.avgchapters;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MarsLog {
    public static final String tag = "mars";
    /**
     * False by default, so nothing here reaches logcat until some code sets it to true.
     */
    public static Boolean flag = false;

    /**
     * Info-level logcat line under the "mars" tag.
     */
    public static void i(String text){
        if (flag) {
            Log.i(tag, text);
        }
    }

    public static void e(String text){
        if (flag) {
            Log.e(tag, text);
        }
    }

    public static void i(String otherTag, String text){
        if(flag){
            // Logcat truncates long lines, so split into 4000-char chunks
            if(text.length()>4000){
                // A 9000-char text logs under tags otherTag plus split0, split4000 and split8000,
                // with 4000, 4000 and 1000 chars.
                for(int i = 0; i < text.length(); i += 4000){
                    // The last chunk takes whatever is left. With exactly 8000 chars the loop
                    // gives two chunks of 4000 and stops, since i reaches 8000.
                    if(i + 4000 < text.length()) {
                        Log.i(otherTag + "split" + i, text.substring(i, i + 4000));
                    } else {
                        Log.i(otherTag + "split" + i, text.substring(i, text.length()));
                    }
                }
            }
            else {
                Log.i(otherTag, text);
            }
        }
    }

    /**
     * The tag parameter hides the class field and only sets the logcat tag; the text sent to Unity
     * has no tag. The default branch keeps the variable assigned for the compiler; each of the
     * five LogLevel values has its own case.
     */
    private static void logWithLevel(LogLevel level, String tag, String message) {
        String logWithLevelMessage;
        switch (level){
            case FATAL:
                logWithLevelMessage = "[FATAL]" + message;
                break;
            case ERROR:
                logWithLevelMessage = "[ERROR]" + message;
                break;
            case WARN:
                logWithLevelMessage = "[WARN]" + message;
                break;
            case INFO:
                logWithLevelMessage = "[INFO]" + message;
                break;
            case DEBUG:
                logWithLevelMessage = "[DEBUG]" + message;
                break;
            default:
                logWithLevelMessage = "[DEBUG]" + message;
                break;
        }
        if (flag) {
            // Every level goes to logcat at info level; the level shows only in the prefix.
            Log.i(tag, logWithLevelMessage);
        }
        // Sent even when flag is false, so the Unity side gets every level message.
        UnityPlayer.UnitySendMessage("CommonManager", "CMSLogCallBack", logWithLevelMessage);
    }

    /**
     * Each one-argument level method logs under "mars", and each two-argument form under the given
     * tag.
     */
    public static void fatal(String message) {
        logWithLevel(LogLevel.FATAL, tag, message);
    }

    public static void fatal(String tag, String message) {
        logWithLevel(LogLevel.FATAL, tag, message);
    }

    public static void error(String message) {
        logWithLevel(LogLevel.ERROR, tag, message);
    }

    public static void error(String tag, String message) {
        logWithLevel(LogLevel.ERROR, tag, message);
    }

    public static void warning(String message) {
        logWithLevel(LogLevel.WARN, tag, message);
    }

    public static void warning(String tag, String message) {
        logWithLevel(LogLevel.WARN, tag, message);
    }

    public static void info(String message) {
        logWithLevel(LogLevel.INFO, tag, message);
    }

    public static void info(String tag, String message) {
        logWithLevel(LogLevel.INFO, tag, message);
    }

    public static void debug(String message) {
        logWithLevel(LogLevel.DEBUG, tag, message);
    }

    public static void debug(String tag, String message) {
        logWithLevel(LogLevel.DEBUG, tag, message);
    }

    public enum LogLevel {
        FATAL,
        ERROR,
        WARN,
        INFO,
        DEBUG
    }
}
