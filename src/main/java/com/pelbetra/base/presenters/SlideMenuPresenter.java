/*
 * Loads a user by id through UsersService, built from the shared ApiService and Preferences, and
 * returns it as an Observable without storing it anywhere.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import rx.Observable;

public class SlideMenuPresenter extends BasePresenter {
    private UsersService usersService;

    public SlideMenuPresenter(ApiService api, Preferences p, Config c, UploadManager uM) {
        super(api, p, c, uM);
        this.usersService = new UsersService(api, p);
    }

    public Observable<User> getUser(String userId) {
        return this.usersService.user(userId);
    }
}
