// Stand-in for Firebase Auth's credential: the Google id token it was made from.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
