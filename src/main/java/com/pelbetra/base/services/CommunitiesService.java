/*
 * Looks up the Community for a given authorization value by delegating to ApiService.community,
 * adding nothing beyond the renamed method.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.network.ApiService;

import rx.Observable;

public class CommunitiesService extends BaseService {
    public CommunitiesService(@NonNull ApiService apiService) {
        super(apiService);
    }

    public Observable<Community> getCommunityWithAuthorization(String authorization) {
        return getApiService().community(authorization);
    }
}
