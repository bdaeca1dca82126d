// Stand-in for AdMob's load error (com.google.android.gms.ads.LoadAdError): why a request failed.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
