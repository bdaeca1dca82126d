// Stand-in for Firebase Auth's user: the account named by the Google id token's claims
// (sub, name, email, picture).
package com.google.firebase.auth;

import android.net.Uri;

import org.json.JSONObject;

public class FirebaseUser {
    private final JSONObject claims;

    FirebaseUser(JSONObject claims) {
        this.claims = claims;
    }

    public String getUid() {
        return claims.optString("sub");
    }

    public String getDisplayName() {
        return claims.optString("name", null);
    }

    public String getEmail() {
        return claims.optString("email", null);
    }

    public Uri getPhotoUrl() {
        String picture = claims.optString("picture", null);
        return picture == null ? null : Uri.parse(picture);
    }
}
