/*
 * Drives the welcome screen by passing community state to the view and reporting the outcome of
 * Facebook and Twitter sign-in. onViewAttached subscribes to Community.stream for live updates,
 * while loadCommunity pushes the community held in Preferences once. Sign-in results reach the
 * view either as socialSuccess with a provider label or as socialError with the cause. The caller
 * supplies the Facebook observable, and the Twitter flow runs through TwitterAuthClient.authorize.
 */
package com.pelbetra.base.presenters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.pelbetra.base.contracts.WelcomeContract;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WelcomePresenter extends BasePresenter implements WelcomeContract.Presenter {
    private WelcomeContract.View view;

    public WelcomePresenter(@NonNull ApiService api, @NonNull Preferences preferences, @NonNull Config config, @NonNull UploadManager uploadManager, @NonNull WelcomeContract.View view) {
        super(api, preferences, config, uploadManager);
        this.view = view;
    }

    /**
     * Reactively listens for community loaded state
     */
    @Override
    public void onViewAttached() {
        // Registered with addSubscription and observed on the main thread, so onCommunityLoaded
        // runs there for every emitted community.
        addSubscription(
                Community.stream
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Community>() {
                        @Override
                        public void call(Community community) {
                            view.onCommunityLoaded(community);
                        }
                    })
        );
    }

    @Override
    public void onFacebook(Observable<Object> observable) {
        // This subscription is not passed to addSubscription. Every token the observable emits
        // triggers socialSuccess, and an error triggers socialError.
        observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<Object>() {
                @Override
                public void onNext(Object token) {
                    view.socialSuccess("facebook");
                }

                @Override
                public void onError(Throwable tr) {
                    view.socialError(tr);
                }
            });
    }

    @Override
    public void onTwitter(TwitterAuthClient twitterAuthClient, Activity activity) {
        Callback<TwitterSession> callback = new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                view.socialSuccess("twitter");
            }

            @Override
            public void failure(TwitterException exception) {
                view.socialError(exception);
            }
        };

        // authorize can throw synchronously. The catch routes that exception into the callback's
        // failure path, so the view receives socialError in either case.
        try {
            twitterAuthClient.authorize(activity, callback);
        } catch (Exception ex) {
            callback.failure(new TwitterException(ex.getMessage()));
        }
    }

    /**
     * Loads community data into the view
     */
    @Override
    public void loadCommunity() {
        // Reads the stored community once, unlike the ongoing stream subscription set up in
        // onViewAttached.
        view.onCommunityLoaded(getPreferences().getCurrentCommunity());
    }
}
