// Stand-in for the VK SDK's access token: the email that the login answer carried.
package com.vk.api.sdk.auth;

public class VKAccessToken {
    private final String email;

    public VKAccessToken(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
