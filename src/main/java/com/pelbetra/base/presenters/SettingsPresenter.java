/*
 * Changes account settings: linking and unlinking provider accounts, requesting a password reset
 * and changing the email. Every call that returns a User runs mUpdateUserAction on it, so
 * Preferences holds the latest copy of the current user the server sent. resetPassword returns a
 * Success and leaves Preferences untouched.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.Success;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.ProviderAccountsService;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class SettingsPresenter extends BasePresenter {
    private UsersService mUsersService;
    private ProviderAccountsService mProviderAccountsService;
    /**
     * Shared side effect that stores each emitted User as the current user. It runs only when a
     * subscriber is attached to the returned Observable.
     */
    private Action1<User> mUpdateUserAction = new Action1<User>() {
        @Override
        public void call(User user) {
            getPreferences().setCurrentUser(user);
        }
    };

    public SettingsPresenter(ApiService api, Preferences prefs, Config c, UploadManager uM) {
        super(api, prefs, c, uM);
        mUsersService = new UsersService(api, prefs);
        mProviderAccountsService = new ProviderAccountsService(api);
    }

    public Observable<User> deleteProviderAccount(String id) {
        // The delete call emits a User, which replaces the stored current user.
        return mProviderAccountsService.delete(id).doOnNext(mUpdateUserAction);
    }

    public Observable<User> createProviderAccount(String provider, String providerId, String token, String tokenSecret) {
        return mProviderAccountsService.create(provider, providerId, token, tokenSecret).doOnNext(mUpdateUserAction);
    }

    public Observable<Success> resetPassword(String email) {
        return mUsersService.resetPassword(email);
    }

    public Observable<User> updateEmail(String email) {
        Map<String, String> userAttributes = new HashMap<String, String>();
        // Only the email field is sent, under the user[email] key.
        userAttributes.put("user[email]", email);
        return updateUserAttribute(userAttributes);
    }

    /**
     * Other user changes can reuse this by passing their own user[...] keys; the two null
     * arguments are forwarded to UsersService.update as they are.
     */
    private Observable<User> updateUserAttribute(Map<String, String> userAttributes) {
        return mUsersService.update(userAttributes, null, null)
                .doOnNext(mUpdateUserAction);
    }
}
