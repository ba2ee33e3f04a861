/*
 * Fetches one user's activity groups through ApiService and unwraps the response envelope, so
 * callers receive only the list of groups.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pelbetra.base.models.UserActivityGroup;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.response.ActivityArrayResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ActivityService extends BaseService {

    public ActivityService(@NonNull ApiService apiService) {
        super(apiService);
    }

    public Observable<List<UserActivityGroup>> getLatestActivityForUser(String userId, String latestActivityId) {
        Observable<ActivityArrayResponse> activityArrayResponseObservable;
        // TextUtils.isEmpty treats both null and "" as empty, so an empty id is replaced by null
        // before the call.
        if (TextUtils.isEmpty(latestActivityId)) {
            // No initial activity for this user so go straight to latest
            activityArrayResponseObservable = getApiService().getActivityForUser(userId, null);
        } else {
            activityArrayResponseObservable = getApiService().getActivityForUser(userId, latestActivityId);
        }

        // The mapping runs on each emitted response and returns its activities field as is, so a
        // null field reaches subscribers as a null list.
        return activityArrayResponseObservable.map(new Func1<ActivityArrayResponse, List<UserActivityGroup>>() {
            @Override
            public List<UserActivityGroup> call(ActivityArrayResponse activityArrayResponse) {
                return activityArrayResponse.activities;
            }
        });
    }
}
