/*
 * Collects sign-up data as three string maps: one for the user's own fields and one each for
 * Twitter and Facebook credentials, with snake_case keys filled in by the setters.
 */
package com.pelbetra.base.models;

import java.util.HashMap;
import java.util.Map;

public class Registration {
    public Map<String, String> user;
    public Map<String, String> twitter;
    public Map<String, String> facebook;

    public Registration() {
        user = new HashMap<>();
        twitter = new HashMap<>();
        facebook = new HashMap<>();
    }

    /**
     * Each call overwrites the same five keys; age is kept as a string.
     */
    public void setUser(final String name, final String email, final String username, final String password, final String age) {
        this.user.put("name", name);
        this.user.put("email", email);
        this.user.put("username", username);
        this.user.put("password", password);
        this.user.put("age", age);
    }

    /**
     * userId is stored as provider_id and name as username.
     */
    public void setTwitter(final String userId, final String name, final String token, final String tokenSecret) {
        this.twitter.put("provider_id", userId);
        this.twitter.put("username", name);
        this.twitter.put("auth_token", token);
        this.twitter.put("auth_token_secret", tokenSecret);
    }

    public void setFacebook(final String userId, final String token) {
        this.facebook.put("provider_id", userId);
        this.facebook.put("auth_token", token);
    }
}
