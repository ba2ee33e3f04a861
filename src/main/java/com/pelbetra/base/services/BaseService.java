/*
 * Abstract base that holds the ApiService given at construction and hands it to subclasses, which
 * build their Observables from it.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;

import com.pelbetra.base.network.ApiService;

public abstract class BaseService {
    private ApiService mApiService;

    public BaseService(@NonNull ApiService apiService) {
        mApiService = apiService;
    }

    protected ApiService getApiService() {
        return mApiService;
    }
}
