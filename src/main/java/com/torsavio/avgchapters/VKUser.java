/*
 * Copies four fields out of the JSON once at construction; the object cannot change afterwards.
 */
package com.torsavio.avgchapters;

import org.json.JSONObject;

/**
 * The signed-in VK user, read from a user object of the users.get answer.
 */
public class VKUser {
    private final long id;
    private final String firstName;
    private final String lastName;
    private final String photo;

    public VKUser(JSONObject json) {
        // The opt getters do not throw on a missing key, so a user object without "id" gives an id
        // of 0 rather than failing.
        id = json.optLong("id");
        firstName = json.optString("first_name");
        lastName = json.optString("last_name");
        photo = json.optString("photo_200");
    }

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoto() {
        return photo;
    }
}
