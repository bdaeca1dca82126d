// Stand-in for the Facebook SDK's access token: the token a login returned, holding the account
// (the Graph user object) that the provider's answer carried; the current token is kept until
// logout.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private static AccessToken currentAccessToken;
    final JSONObject account;

    public AccessToken(JSONObject account) {
        this.account = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        currentAccessToken = token;
    }

    public String getUserId() {
        return account.optString("id");
    }
}
