// Stand-in for Firebase Auth: signing in with a Google credential makes the current user from the
// id token, which here is the account's claims as JSON (sub, name, email, picture); a token that
// is no such JSON fails the sign-in. The current user is kept until sign-out.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            currentUser = new FirebaseUser(new JSONObject(credential.idToken));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public void signOut() {
        currentUser = null;
    }
}
