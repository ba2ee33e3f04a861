/*
 * Groups the sign-in and registration calls: each method forwards its authorization value and
 * payload to the matching ApiService call and returns that Observable untouched. Registration
 * methods emit the created User, while clientCredentials and the authenticate methods emit an
 * AccessToken.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;

import com.pelbetra.base.models.AccessToken;
import com.pelbetra.base.models.Credentials;
import com.pelbetra.base.models.Registration;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;

import rx.Observable;

public class AuthService extends BaseService {
    public AuthService(@NonNull ApiService apiService) {
        super(apiService);
    }

    public Observable<AccessToken> clientCredentials(String authorization) {
        return getApiService().clientCredentials(authorization);
    }

    /**
     * Twitter registration and sign-in take a provider name and a credentials string separately,
     * while Facebook sign-in takes a single token and Facebook registration takes only the
     * Registration.
     */
    public Observable<User> registerTwitter(String authorization, String provider, String credentials, Registration registration) {
        return getApiService().registerTwitter(authorization, provider, credentials, registration);
    }

    public Observable<User> registerFacebook(String authorization, Registration registration) {
        return getApiService().registerFacebook(authorization, registration);
    }

    public Observable<User> registerEmail(String authorization, Registration registration) {
        return getApiService().registerEmail(authorization, registration);
    }

    public Observable<AccessToken> authenticate(String authorization, Credentials credentials) {
        return getApiService().authenticate(authorization, credentials);
    }

    public Observable<AccessToken> authenticateTwitter(String authorization, String provider, String credentials) {
        return getApiService().authenticateTwitter(authorization, provider, credentials);
    }

    public Observable<AccessToken> authenticateFacebook(String authorization, String token) {
        return getApiService().authenticateFacebook(authorization, token);
    }
}
