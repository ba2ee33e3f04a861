/*
 * Exposes the likes on a post and follow or unfollow actions for the users who liked it. Each
 * method forwards directly to LikesService or FollowsService, both built from the shared
 * ApiService, and the class keeps no other state.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelbetra.base.models.Like;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.FollowsService;
import com.pelbetra.base.services.LikesService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.util.List;

import rx.Observable;

public class LikesPresenter extends BasePresenter {
    private LikesService mLikesService;
    private FollowsService mFollowsService;


    public LikesPresenter(ApiService api, Preferences prefs, Config c, UploadManager uM) {
        super(api, prefs, c, uM);
        this.mLikesService = new LikesService(api);
        this.mFollowsService = new FollowsService(api);
    }

    /**
     * postId must be present; maxId and minId are optional paging bounds passed through unchanged.
     */
    public Observable<List<Like>> getLikes(@NonNull String postId, @Nullable String maxId, @Nullable String minId) {
        return mLikesService.likes(postId, maxId, minId);
    }

    public Observable<User> follow(User user) {
        return mFollowsService.follow(user);
    }

    public Observable<User> unfollow(User user) {
        return mFollowsService.unfollow(user);
    }
}
