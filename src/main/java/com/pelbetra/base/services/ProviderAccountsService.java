/*
 * Creates, updates or deletes a linked provider account and then fetches the current user. Each
 * method chains its ApiService call into me(), so the caller receives a refreshed User instead of
 * the ProviderAccount, which is discarded. The provider call and the me() request run in sequence,
 * never in parallel.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;

import com.pelbetra.base.models.ProviderAccount;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;

import rx.Observable;
import rx.functions.Func1;

public class ProviderAccountsService extends BaseService {
    /**
     * Constructor
     *
     * @param apiService the api service instance
     */
    public ProviderAccountsService(ApiService apiService) {
        super(apiService);
    }

    public Observable<User> create(@NonNull String provider,
                                   @NonNull String providerId,
                                   @NonNull String authToken,
                                   @NonNull String authTokenSecret) {
        return getApiService().createProviderAccount(provider, providerId, authToken, authTokenSecret)
                .flatMap(new Func1<ProviderAccount, Observable<User>>() {
                    @Override
                    public Observable<User> call(ProviderAccount providerAccount) {
                        return getApiService().me();
                    }
                });
    }

    public Observable<User> update(@NonNull String providerId,
                                   @NonNull String token) {
        // Follows the same chaining as create, with the account located by providerId and given
        // the new token.
        return getApiService().updateProviderAccount(providerId, token)
                .flatMap(new Func1<ProviderAccount, Observable<User>>() {
                    @Override
                    public Observable<User> call(ProviderAccount providerAccount) {
                        return getApiService().me();
                    }
                });
    }

    public Observable<User> delete(@NonNull String id) {
        // The user is refetched after deletion so the caller sees the account list without the
        // unlinked provider.
        return getApiService().deleteProviderAccount(id)
                .flatMap(new Func1<ProviderAccount, Observable<User>>() {
                    @Override
                    public Observable<User> call(ProviderAccount providerAccount) {
                        return getApiService().me();
                    }
                });
    }
}
