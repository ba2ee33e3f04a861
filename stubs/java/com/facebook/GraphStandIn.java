/* Stand-in for the Facebook Graph API's "me" request (the real Facebook service can't be had here). */
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers Graph requests from the in-memory account registry. */
public final class GraphStandIn {
    private GraphStandIn() {
    }

    /**
     * The "me" node of the token's account: {@code id}, {@code name} and {@code email}.
     *
     * @throws FacebookException when the token is null or was not issued to a known account.
     */
    public static JSONObject me(AccessToken accessToken) {
        if (accessToken == null) {
            throw new FacebookException("An active access token must be used to query information about the current user.");
        }
        FacebookAccounts.Account account = FacebookAccounts.forToken(accessToken);
        if (account == null) {
            throw new FacebookException("Error validating access token: the session is invalid.");
        }
        try {
            JSONObject me = new JSONObject();
            me.put("id", account.userId);
            me.put("name", account.name);
            me.put("email", account.email);
            return me;
        } catch (JSONException e) {
            throw new FacebookException("Could not build the response", e);
        }
    }
}
