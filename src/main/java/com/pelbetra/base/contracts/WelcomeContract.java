/*
 * Contract for the welcome screen. The presenter loads the community and runs social sign-in:
 * Facebook from an SDK Observable, Twitter from a TwitterAuthClient plus the hosting Activity. The
 * view gets the community, then either a provider id on success or an error.
 */
package com.pelbetra.base.contracts;

import android.app.Activity;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import rx.Observable;

public interface WelcomeContract {

    interface Presenter extends HoneycommbPresenter {
        void onViewAttached();
        void loadCommunity();
        void onFacebook(Observable<Object> sdkObservable);
        void onTwitter(TwitterAuthClient authClient, Activity activity);
    }

    interface View extends BaseView {
        void onCommunityLoaded(Community community);
        void socialSuccess(String providerId);
        void socialError(Throwable e);
    }
}
