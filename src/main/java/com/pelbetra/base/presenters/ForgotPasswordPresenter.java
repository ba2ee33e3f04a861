/*
 * Drives the forgot-password screen. onViewAttached subscribes to the shared Community stream so
 * the view redraws whenever the community changes, while loadCommunity pushes the community
 * already cached in preferences at once. resetPassword checks the email locally, then calls the
 * service and reports success or a fixed error message. Callbacks run on the Android main thread,
 * and the view is used without a null check.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pelbetra.base.contracts.ForgotPasswordContract;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Success;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import rx.android.schedulers.AndroidSchedulers;

public class ForgotPasswordPresenter extends BasePresenter implements ForgotPasswordContract.Presenter {

    private UsersService usersService;
    private ForgotPasswordContract.View view;

    public ForgotPasswordPresenter(@NonNull ApiService apiService, @NonNull Preferences preferences,
                                      @NonNull Config config, @NonNull UploadManager uploadManager,
                                      @NonNull UsersService usersService, @NonNull ForgotPasswordContract.View view) {
        super(apiService, preferences, config, uploadManager);
        this.usersService = usersService;
        this.view = view;
    }

    @Override
    public void onViewAttached() {
        // Every community emitted on the static stream reaches the view until the subscription is
        // cleared through the base presenter.
        addSubscription(Community.stream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Community>() {
                    @Override
                    public void onNext(Community community) {
                        view.onCommunityLoaded(community);
                    }
                }));
    }

    @Override
    public void loadCommunity() {
        // This runs synchronously on the caller's thread and passes whatever preferences return,
        // even if nothing is cached.
        view.onCommunityLoaded(getPreferences().getCurrentCommunity());
    }

    @Override
    public void resetPassword(String email) {
        // TextUtils.isEmpty is true for both null and "", so neither one sends a request.
        if(TextUtils.isEmpty(email)) {
            view.onPasswordResetError("Please enter an email address");
        } else {
            addSubscription(usersService.resetPassword(email)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Success>() {
                        @Override
                        public void onNext(Success success) {
                            view.onPasswordResetSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The throwable is discarded, so every failure shows the same message
                            // whatever its cause.
                            view.onPasswordResetError("Could not reset password. Please try again");
                        }
                    }));
        }
    }

}
