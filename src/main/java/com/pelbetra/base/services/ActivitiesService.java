/*
 * Exposes the activity feed calls of the shared ApiService as RxJava Observables, passing each
 * argument through unchanged and adding no caching or transformation of its own.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;

import com.pelbetra.base.models.ActivityGroup;
import com.pelbetra.base.models.ActivityUnreadCount;
import com.pelbetra.base.network.ApiService;

import java.util.List;

import rx.Observable;

public class ActivitiesService extends BaseService {
    public ActivitiesService(@NonNull ApiService apiService) {
        super(apiService);
    }

    public Observable<List<ActivityGroup>> getActivity(String maxId, String minId) {
        return getApiService().getActivity(maxId, minId);
    }

    public Observable<ActivityUnreadCount> getActivityUnreadCount() {
        return getApiService().getActivityUnreadCount();
    }

    /**
     * The read, hide and unread id lists travel in one request, and the response is a list of
     * activity groups.
     */
    public Observable<List<ActivityGroup>> activityBatchAction(List<String> readActivityIds, List<String> hideActivityIds, List<String> unreadActivityIds) {
        return getApiService().activityBatchAction(readActivityIds, hideActivityIds, unreadActivityIds);
    }

}
