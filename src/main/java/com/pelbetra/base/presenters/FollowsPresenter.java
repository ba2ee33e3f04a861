/*
 * Thin pass-through that pages one user's followers and followings through FollowsService.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelbetra.base.models.Follow;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.FollowsService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.util.List;

import rx.Observable;

public class FollowsPresenter extends BasePresenter {
    private FollowsService mFollowsService;

    public FollowsPresenter(ApiService client, Preferences preferences, Config config, UploadManager uploadManager) {
        super(client, preferences, config, uploadManager);
        this.mFollowsService = new FollowsService(client);
    }

    /**
     * userId is required; maxId and minId are optional cursors passed unchanged to the service,
     * and either may be null to leave that bound open.
     */
    public Observable<List<Follow>> getFollowers(@NonNull String userId, @Nullable String maxId, @Nullable String minId) {
        return mFollowsService.followers(userId, maxId, minId);
    }

    public Observable<List<Follow>> getFollowings(@NonNull String userId, @Nullable String maxId, @Nullable String minId) {
        return mFollowsService.following(userId, maxId, minId);
    }
}
