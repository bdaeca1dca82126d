// Stand-in for Google Play services' advertising-id client
// (com.google.android.gms.ads.identifier.AdvertisingIdClient). The device's advertising id is the
// Play services app's answer, which the run supplies in deviceAdvertisingId; while it is null the
// device has no Play services and the call throws as the real one does. A blocking call, as real.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    public static volatile String deviceAdvertisingId = null;

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        String id = deviceAdvertisingId;
        if (id == null) {
            // 1: SERVICE_MISSING
            throw new GooglePlayServicesNotAvailableException(1);
        }
        return new Info(id);
    }

    public static final class Info {
        private final String mId;

        public Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
