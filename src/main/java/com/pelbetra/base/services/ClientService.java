/*
 * Fetches the terms of service and privacy policy documents, forwarding the caller's authorization
 * value to ApiService and returning the Observables unchanged.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;

import com.pelbetra.base.models.PrivacyPolicy;
import com.pelbetra.base.models.TermsOfService;
import com.pelbetra.base.network.ApiService;

import rx.Observable;

public class ClientService extends BaseService {
    public ClientService(@NonNull ApiService apiService) {
        super(apiService);
    }

    public Observable<TermsOfService> termsOfService(String authorization) {
        return getApiService().termsOfService(authorization);
    }

    public Observable<PrivacyPolicy> privacyPolicy(String authorization) {
        return getApiService().privacyPolicy(authorization);
    }
}
