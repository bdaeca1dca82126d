// Stand-in for AdMob's paid-event listener (com.google.android.gms.ads.OnPaidEventListener): what
// an impression earned.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
