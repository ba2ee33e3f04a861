/*
 * Builds OAuth Echo headers for a Twitter verify-credentials call by signing with the app's auth
 * config from TwitterCore and the session's user token. It never calls the ApiService it is given.
 */
package com.pelbetra.base.services;

import com.pelbetra.base.network.ApiService;
import com.twitter.sdk.android.core.OAuthSigning;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.HashMap;
import java.util.Map;

public class TwitterService extends BaseService {

    /**
     * Constructor
     *
     * @param apiService the api service instance
     */
    public TwitterService(ApiService apiService) {
        super(apiService);
    }


    public Map<String, String> getVerifyCredentialsHeaders(TwitterSession session) {
        // With no session there is nothing to sign, so an empty map is returned and the caller
        // adds no headers.
        if (session == null) {
            return new HashMap<>();
        }
        final TwitterAuthConfig authConfig = TwitterCore.getInstance().getAuthConfig();
        final TwitterAuthToken authToken = session.getAuthToken();
        final OAuthSigning auth = new OAuthSigning(authConfig, authToken);
        Map<String, String> headers = auth.getOAuthEchoHeadersForVerifyCredentials();

        return headers;
    }


}
