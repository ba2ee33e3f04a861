/* Stand-in for the Facebook SDK's LoginResult (the real Facebook SDK can't be had here). */
package com.facebook.login;

import com.facebook.AccessToken;

/** The outcome of a successful login: the new access token. */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
