/*
 * Lists one user's groups by forwarding the user id to ApiService.userGroups and returning its
 * Observable unchanged, with no paging arguments.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;

import com.pelbetra.base.models.Group;
import com.pelbetra.base.network.ApiService;

import java.util.List;

import rx.Observable;

public class GroupsService extends BaseService {
    public GroupsService(@NonNull ApiService apiService) {
        super(apiService);
    }

    public Observable<List<Group>> listGroupsForUser(String userId) {
        return getApiService().userGroups(userId);
    }
}
