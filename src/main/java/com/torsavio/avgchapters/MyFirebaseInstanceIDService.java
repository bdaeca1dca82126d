/*
 * Keeps the app's Firebase Cloud Messaging registration token current. When Firebase reports a
 * refresh, the service reads the new token and, if one is available, hands it to MarsUtil and logs
 * it.
 */
package com.torsavio.avgchapters;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onCreate() {
        super.onCreate();
        MarsLog.i("FireBase instance service  was created");
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // When getToken returns null, MarsUtil is not called at all.
        if (refreshedToken != null) {
            MarsUtil.setFCMToken(refreshedToken);
            MarsLog.i("Refreshed token: " + refreshedToken);
        }
    }

    private void sendRegistrationToServer(String token) {
        MarsLog.i("send firebase token to sever...");
    }
}
