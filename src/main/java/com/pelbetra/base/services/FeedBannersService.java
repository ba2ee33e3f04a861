/*
 * Requests the list of feed banners through the shared ApiService and returns its Observable
 * without transformation or paging arguments.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;

import com.pelbetra.base.models.FeedBanner;
import com.pelbetra.base.network.ApiService;

import java.util.List;

import rx.Observable;

public class FeedBannersService extends BaseService {
    public FeedBannersService(@NonNull ApiService apiService) {
        super(apiService);
    }

    public Observable<List<FeedBanner>> getFeedBanners() {
        return getApiService().feedBanners();
    }
}
