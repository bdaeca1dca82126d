/*
 * Callback contract reporting connection success, or a failure or warning with a code and message.
 */
package com.torsavio.avgchapters.ads;

public interface TJConnectCallback {
    public void onConnectSuccess();
    public void onConnectFailure(int code, String message);
    public void onConnectWarning(int code, String message);
}
