/*
 * Serves user and hashtag searches, featured and trending hashtags, and follow or unfollow of the
 * users found. Each method forwards to SearchService, HashtagsService or FollowsService, all built
 * from the shared ApiService. Nothing is cached here.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;

import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.FollowsService;
import com.pelbetra.base.services.HashtagsService;
import com.pelbetra.base.services.SearchService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.util.List;

import rx.Observable;

public class SearchPresenter extends BasePresenter {
    private HashtagsService hashtagService;
    private FollowsService followsService;
    private SearchService searchService;

    public SearchPresenter(@NonNull ApiService api, @NonNull Preferences p, @NonNull Config c, @NonNull UploadManager uM) {
        super(api, p, c, uM);
        this.hashtagService = new HashtagsService(api);
        this.followsService = new FollowsService(api);
        this.searchService = new SearchService(api);
    }

    /**
     * type is a SearchService.UserSearchType choosing the kind of user search; maxId and minId are
     * paging bounds forwarded unchanged.
     */
    public Observable<List<User>> userSearch(String query, SearchService.UserSearchType type, String maxId, String minId) {
        return searchService.userSearch(query, type, maxId, minId);
    }

    public Observable<List<Hashtag>> tagSearch(String query, String maxId, String minId) {
        return searchService.tagSearch(query, maxId, minId);
    }

    public Observable<User> follow(User user) {
        return this.followsService.follow(user);
    }

    public Observable<User> unfollow(User user) {
        return this.followsService.unfollow(user);
    }

    /**
     * Featured tags take no paging arguments, unlike trendingTags below.
     */
    public Observable<List<Hashtag>> featuredTags() {
        return hashtagService.featuredTags();
    }

    public Observable<List<Hashtag>> trendingTags() {
        // Both paging arguments are passed as null, so this method cannot request later pages of
        // trending tags.
        return hashtagService.getTrendingTags(null, null);
    }
}
