/*
 * Subscribes the current account to, or unsubscribes it from, notifications about another user.
 * Each call logs an Amplitude event that carries the user's verified flag. The event is logged as
 * soon as the method is called, before the returned Observable is subscribed to, so it is recorded
 * even if the request never runs or fails. On each emitted subscription the passed User's
 * subscribed flag is set, and that same instance is republished on User.stream.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.models.User;
import com.pelbetra.base.models.UserSubscription;
import com.pelbetra.base.network.ApiService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

public class ProfileNotificationsService extends BaseService {
    public ProfileNotificationsService(@NonNull ApiService apiService) {
        super(apiService);
    }

    public Observable<UserSubscription> notificationOptIn(final User user) {
        Map<String, Object> props = new HashMap<>();
        props.put("verified", user.verified);
        Amplitude.getInstance().logEvent("add_user_subscription", new JSONObject(props));

        return getApiService().notificationOptIn(user.id).doOnNext(new Action1<UserSubscription>() {
            @Override
            public void call(UserSubscription userSubscription) {
                // This changes the caller's own User object, which is why the parameter is final,
                // and then sends that object to User.stream listeners.
                user.subscribed = true;
                User.stream.onNext(user);
            }
        });
    }

    public Observable<UserSubscription> notificationOptOut(final User user) {
        Map<String, Object> props = new HashMap<>();
        props.put("verified", user.verified);
        Amplitude.getInstance().logEvent("remove_user_subscription", new JSONObject(props));

        return getApiService().notificationOptOut(user.id).doOnNext(new Action1<UserSubscription>() {
            @Override
            public void call(UserSubscription userSubscription) {
                user.subscribed = false;
                User.stream.onNext(user);
            }
        });
    }
}
