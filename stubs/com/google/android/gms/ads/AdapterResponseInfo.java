// Stand-in for AdMob's adapter response (com.google.android.gms.ads.AdapterResponseInfo): which
// network adapter served the ad.
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String mAdapterClassName;

    public AdapterResponseInfo(String adapterClassName) {
        mAdapterClassName = adapterClassName;
    }

    @Override
    public String toString() {
        return "{adapterClassName: " + mAdapterClassName + "}";
    }
}
