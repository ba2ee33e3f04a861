/*
 * Updates one notification setting on the current user's account through UsersService and returns
 * the updated User as an Observable.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;

import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class MobileNotificationsPresenter extends BasePresenter {
    private UsersService usersService;

    public MobileNotificationsPresenter(@NonNull ApiService api, @NonNull Preferences prefs, @NonNull Config c, @NonNull UploadManager uM) {
        super(api, prefs, c, uM);
        this.usersService = new UsersService(api, prefs);
    }

    /**
     * The setting is sent as one field: key push with val true becomes user[settings][push] =
     * true. A null val is sent as the text null by String.valueOf, and null is passed for update's
     * other two parameters.
     */
    public Observable<User> updateNotification(String key, Boolean val) {
        Map<String, String> userAttributes = new HashMap<String, String>();
        userAttributes.put("user[settings][" + key + "]", String.valueOf(val));
        return this.usersService.update(userAttributes, null, null);
    }
}
