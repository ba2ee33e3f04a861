/*
 * Read-only hashtag lookups: a single tag by id, the featured list, and the trending, new and
 * all-time lists. Each method forwards to the matching ApiService call, and maxId and minId are
 * passed through as given for paging.
 */
package com.pelbetra.base.services;

import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.network.ApiService;

import java.util.List;

import rx.Observable;

public class HashtagsService extends BaseService {
    public HashtagsService(ApiService apiService) {
        super(apiService);
    }

    public Observable<Hashtag> getHashtag(String hashtagId) {
        return getApiService().hashtag(hashtagId);
    }

    public Observable<List<Hashtag>> featuredTags() {
        return getApiService().tagsFeatured();
    }

    public Observable<List<Hashtag>> getTrendingTags(String maxId, String minId) {
        return getApiService().tagsTrending(maxId, minId);
    }

    /**
     * Same trending request as the two-argument overload, with an explicit count added.
     */
    public Observable<List<Hashtag>> getTrendingTags(String maxId, String minId, int count) {
        return getApiService().tagsTrending(maxId, minId, count);
    }

    public Observable<List<Hashtag>> getNewTags(String maxId, String minId, int count) {
        return getApiService().tagsNew(maxId, minId, count);
    }

    public Observable<List<Hashtag>> getAllTimeTags(String maxId, String minId, int count) {
        return getApiService().tagsAllTime(maxId, minId, count);
    }
}
