/*
 * Wraps follower and following lists together with the follow, unfollow, block and unblock
 * actions. Each action sends its request, then re-reads the target user from the server. The fresh
 * User is published on User.stream through the shared broadcastUserUpdate action and also emitted
 * to the subscriber. Follow and unfollow additionally log an analytics event.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.models.Follow;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FollowsService extends BaseService {
    public FollowsService(ApiService apiService) {
        super(apiService);
    }

    public Observable<List<Follow>> followers(String userId, String maxId, String minId) {
        return getApiService().followers(userId, maxId, minId);
    }

    public Observable<List<Follow>> following(String userId, String maxId, String minId) {
        return getApiService().following(userId, maxId, minId);
    }

    /**
     * The analytics event is logged when the Observable is built, before any subscription, so it
     * is recorded even if the request never runs or fails. "own" holds the user's verified flag as
     * "true" or "false".
     */
    public Observable<User> follow(User user) {
        Map<String, String> map = new HashMap<>();
        map.put("own", user.verified ? "true" : "false");

        Amplitude.getInstance().logEvent("followed", new JSONObject(map));

        return getApiService().follow(user.id).flatMap(new Func1<Follow, Observable<User>>() {
            @Override
            public Observable<User> call(Follow follow) {
                return getApiService().user(user.id);
            }
        }).doOnNext(broadcastUserUpdate);
    }

    public Observable<User> unfollow(User user) {
        Map<String, String> map = new HashMap<>();
        map.put("own", user.verified ? "true" : "false");

        Amplitude.getInstance().logEvent("unfollowed", new JSONObject(map));

        // Unfollow needs the id of the existing follow, so a null user.follow throws here before
        // any request is made.
        return getApiService().unfollow(user.id, user.follow.id).flatMap(new Func1<Follow, Observable<User>>() {
            @Override
            public Observable<User> call(Follow follow) {
                return getApiService().user(user.id);
            }
        }).doOnNext(broadcastUserUpdate);
    }

    public Observable<User> block(User user) {
        return getApiService().block(user.id).flatMap(new Func1<Follow, Observable<User>>() {
            @Override
            public Observable<User> call(Follow follow) {
                return getApiService().user(user.id);
            }
        }).doOnNext(broadcastUserUpdate);
    }

    public Observable<User> unblock(User user) {
        // Unblock is addressed by the stored block id, while the re-fetch still uses user.id.
        return getApiService().unblock(user.blockId).flatMap(new Func1<Follow, Observable<User>>() {
            @Override
            public Observable<User> call(Follow follow) {
                return getApiService().user(user.id);
            }
        }).doOnNext(broadcastUserUpdate);
    }

    /**
     * Shared by all four actions. It runs in doOnNext, so the update is published before the
     * subscriber's own onNext.
     */
    private Action1<User> broadcastUserUpdate = new Action1<User>() {
        @Override
        public void call(@NonNull final User user) {
            User.stream.onNext(user);
        }
    };
}
