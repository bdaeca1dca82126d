// Stand-in for AdMob's response info (com.google.android.gms.ads.ResponseInfo): the id of one ad
// response, the adapter that served it and its extras.
package com.google.android.gms.ads;

import android.os.Bundle;

public class ResponseInfo {
    private final String mResponseId;
    private final String mAdapterClassName;
    private final Bundle mResponseExtras = new Bundle();

    public ResponseInfo(String responseId, String adapterClassName) {
        mResponseId = responseId;
        mAdapterClassName = adapterClassName;
    }

    public String getResponseId() {
        return mResponseId;
    }

    public String getMediationAdapterClassName() {
        return mAdapterClassName;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return new AdapterResponseInfo(mAdapterClassName);
    }

    public Bundle getResponseExtras() {
        return mResponseExtras;
    }
}
