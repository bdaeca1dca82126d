/*
 * Sign-in is split across an activity round trip: doSignIn starts the Google picker under request
 * code 9001, and onActivityResult, called later with that code, turns the picked account's ID
 * token into a Firebase credential and signs in with it. The Google client is built from the same
 * options at every call, so sign-in and sign-out work on one configuration. A failure at either
 * step is formatted by getErrorMessage before it is sent on.
 */
package com.torsavio.avgchapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google sign-in through Firebase Auth: the Google account picker is started for a result, the
 * picked account signs in to Firebase and the Firebase user goes to
 * AppActivity.handleGoogleSignInResult. Every third-party login failure reaches Unity through
 * doSendFailedMsg as CommonManager.OnReceiveException.
 */
public class FirebaseAuthWithGoogle {
    private static final int RC_SIGN_IN = 9001;

    private static GoogleSignInClient getClient(Activity activity) {
        // The ID token requested here for the web client id is the token onActivityResult hands to
        // GoogleAuthProvider.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(activity, options);
    }

    public static void doSignIn(Activity activity) {
        activity.startActivityForResult(getClient(activity).getSignInIntent(), RC_SIGN_IN);
    }

    public static void doSignOut(Activity activity) {
        // Both sessions are cleared; signing out of Firebase alone would leave the Google account
        // signed in on the client.
        FirebaseAuth.getInstance().signOut();
        getClient(activity).signOut();
    }

    /** Takes the account picker's result, handed on by AppActivity.onActivityResult. */
    public static void onActivityResult(Context context, int requestCode, Intent data) {
        // Results of other requests are left alone.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when the picker failed or was cancelled, which the
            // catch below reports; no access token is passed because only the ID token is used.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                    .addOnCompleteListener(task -> {
                        // This listener runs after the method has returned, so a Firebase failure
                        // is reported from here and not from the catch.
                        if (task.isSuccessful()) {
                            AppActivity.handleGoogleSignInResult(task.getResult().getUser());
                        } else {
                            doSendFailedMsg(context, "firebase auth failed:  " + getErrorMessage(task.getException()));
                        }
                    });
        } catch (ApiException e) {
            doSendFailedMsg(context, "google sign in failed:  " + getErrorMessage(e));
        }
    }

    public static void doSendFailedMsg(Context context, String msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Unity receives {"parm1":"6050","msg":...}, with the same code for Google and
            // Firebase failures alike.
            jsonObject.put("parm1", "6050");
            jsonObject.put("msg", msg);
            UnityPlayer.UnitySendMessage("CommonManager", "OnReceiveException", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getErrorMessage(Exception e) {
        // A null message still gives text, for example "ApiException: null".
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
