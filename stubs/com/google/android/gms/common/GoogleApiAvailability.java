// Stand-in for Google Play services' availability check
// (com.google.android.gms.common.GoogleApiAvailability): the Play services app is a host program
// that is not here; it keeps the activity that asked, and the check completes.
package com.google.android.gms.common;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApiAvailability {
    public static volatile Activity askedBy;
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        askedBy = activity;
        return Tasks.forResult(null);
    }
}
