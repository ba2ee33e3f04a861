/*
 * Shows one user's biography. onViewAttached records the user id and subscribes to the shared
 * User.stream, while loadUser fetches that user once through UsersService. Both paths hand a User
 * to view.displayUser on the Android main thread, so the one-off load and later live updates
 * refresh the same display. Each subscription is registered with addSubscription. onViewAttached
 * must run before loadUser, because both the stream filter and the fetch read the userId it
 * stores.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;

import com.pelbetra.base.contracts.UserBiographyContract;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presents the biography of one user. It displays the user from loadUser and that user's updates
 * on the shared User.stream.
 */
public class UserBiographyPresenter extends BasePresenter implements UserBiographyContract.Presenter {
    private UserBiographyContract.View view;
    private UsersService userService;
    /**
     * Id of the user whose biography is shown. It stays null until onViewAttached sets it.
     */
    private String userId;

    public UserBiographyPresenter(@NonNull ApiService api, @NonNull Preferences preferences, @NonNull Config config, @NonNull UploadManager uploadManager, @NonNull UsersService userService, UserBiographyContract.View view) {
        super(api, preferences, config, uploadManager);
        this.view = view;
        this.userService = userService;
    }

    @Override
    public void onViewAttached(String userId) {
        // Stored before listenForChanges subscribes, so the stream filter compares against this id
        // from the first event onward.
        this.userId = userId;
        listenForChanges();
    }

    /**
     * Registers a listener for user changes so that they can be displayed
     * in real-time.
     */
    @Override
    public void listenForChanges() {
        // Listen for events that impact the user
        addSubscription(
                User.stream
                        .filter(new Func1<User, Boolean>() {
                            @Override
                            public Boolean call(User user) {
                                return user.id.equals(userId);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<User>() {
                            @Override
                            public void onNext(User user) {
                                // Only updates to the viewed user reach here.
                                if (view != null)
                                    view.displayUser(user);
                            }
                        })
        );
    }

    /**
     * Loads user data into the view
     */
    @Override
    public void loadUser() {
        // One-off fetch whose result goes to the same displayUser as stream updates, so whichever
        // of the two arrives later is what stays on screen.
        addSubscription(userService.user(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        view.displayUser(user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            // A failure is printed and shown as a toast with the throwable's
                            // message. Nothing is retried.
                            throwable.printStackTrace();
                            view.showToast(throwable.getMessage());
                        }
                    }
                })
        );
    }
}
