package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.contracts.UserContract;
import com.pelbetra.base.models.Group;
import com.pelbetra.base.models.User;
import com.pelbetra.base.models.UserSubscription;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.FollowsService;
import com.pelbetra.base.services.ProfileNotificationsService;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presents a user profile and keeps the loaded user so follow and notification toggles can read
 * its current state.
 */
public class UserPresenter extends BasePresenter implements UserContract.Presenter {
    private UserContract.View view;
    /**
     * Null until loadUser succeeds. followUser and subscribeToNotifications read it, so they
     * require a loaded user.
     */
    private User user; // The user profile
    private User currentUser; // The current user
    private UsersService userService;
    private FollowsService followsService;
    private ProfileNotificationsService notificationsService;
    private String userId;

    public UserPresenter(@NonNull ApiService api, @NonNull Preferences preferences, @NonNull Config config, @NonNull UploadManager uploadManager, @NonNull UsersService userService, @NonNull FollowsService followsService, @NonNull ProfileNotificationsService profileNotificationsService, UserContract.View view) {
        super(api, preferences, config, uploadManager);
        this.view = view;
        // Read once at construction. isUserCurrent compares against this snapshot.
        this.currentUser = preferences.getCurrentUser();
        this.userService = userService;
        this.followsService = followsService;
        this.notificationsService = profileNotificationsService;
    }

    @Override
    public void onViewAttached(String userId) {
        this.userId = userId;
        listenForChanges();
    }

    /**
     * Registers a listener for changes to the viewed user so that they can be displayed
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
                        // Only updates to the viewed user refresh the profile. Emitted users must
                        // have a non-null id.
                        return user.id.equals(userId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        if (view != null)
                            view.displayUser(isUserCurrent(user), user); // Refresh the UI
                    }
                })
        );
    }

    /**
     * Loads community data into the view
     */
    @Override
    public void loadCommunity() {
        if (view != null)
            view.onCommunityLoaded(getPreferences().getCurrentCommunity());
    }

    /**
     * Loads user data into the view
     */
    @Override
    public void loadUser() {
        addSubscription(userService.user(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<User>() {
                @Override
                public void call(User user) {
                    // The loaded user is cached before anything else. The view event is logged
                    // even when no view is attached, once per successful load.
                    UserPresenter.this.user = user;
                    trackUserViewed(user);

                    if (view != null)
                        view.displayUser(isUserCurrent(user), user);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (view != null) {
                        throwable.printStackTrace();
                        view.showToast(throwable.getMessage());
                    }
                }
            })
        );
    }

    /**
     * Loads the groups of the viewed user
     */
    @Override
    public void loadUserGroups() {
        addSubscription(getApiService().userGroups(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<Group>>() {
                @Override
                public void call(List<Group> groups) {
                    if (view != null)
                        view.displayGroups(groups);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (view != null)
                        view.showToast(throwable.getMessage());
                }
            })
        );
    }

    /**
     * Toggles following (and unfollowing) of the viewed user
     */
    @Override
    public void followUser() {
        Observable<User> followObservable;
        // The direction comes from the cached user. On success the cache is replaced with the
        // returned user, so the next toggle uses that state.
        if (user.isFollowing()) {
            followObservable = followsService.unfollow(user);
        } else {
            followObservable = followsService.follow(user);
        }

        addSubscription(
            followObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        UserPresenter.this.user = user;
                        if (view != null)
                            view.onFollowed(user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null)
                            view.showToast(throwable.getMessage());
                    }
                })
        );
    }

    /**
     * Toggles a subscription to the user's notifications
     */
    @Override
    public void subscribeToNotifications() {
        // Captured as final so the callback applies the same direction that was requested.
        // Example: subscribed false means opt in, and the flag becomes true.
        final boolean willSubscribe = !user.subscribed;
        Observable<UserSubscription> subscriptionObservable;
        if (willSubscribe) {
            subscriptionObservable = notificationsService.notificationOptIn(user);
        } else {
            subscriptionObservable = notificationsService.notificationOptOut(user);
        }

        addSubscription(subscriptionObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<UserSubscription>() {
                @Override
                public void call(UserSubscription userSubscription) {
                    // The analytics event is sent first, and the cached flag changes only on
                    // success. A failure leaves user.subscribed as it was.
                    trackNotificationSubscription(willSubscribe);
                    user.subscribed = willSubscribe;
                    if (view != null) {
                        view.onSubscribeToNotifications(willSubscribe);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (view != null)
                        view.showToast(throwable.getMessage());
                }
            })
        );
    }

    /**
     * Returns the service observable unsubscribed and untracked. The caller subscribes and picks
     * the thread.
     */
    @Override
    public Observable<User> block(User user) {
        return followsService.block(user);
    }

    @Override
    public Observable<User> unblock(User user) {
        return followsService.unblock(user);
    }

    /**
     * Returns whether or not the user being viewed is associated with the current logged in user
     * @param otherUser the user to compare the current user to
     * @return true if the current user matches the target, false if not a match or a current user is not registered
     */
    private boolean isUserCurrent(User otherUser) {
        // Matches by id, not by reference. Returns false when no current user is stored.
        // currentUser.id must be non-null.
        return currentUser != null && currentUser.id.equals(otherUser.id);
    }

    /**
     * Sends an analytics event when a user viewed this user profile
     * @param user the user being viewed on this profile
     */
    private void trackUserViewed(User user) {
        Map<String, Object> props = new HashMap<>();
        // Example: a verified user viewed by someone else logs "user_viewed" with {"verified":
        // true, "own": false}.
        props.put("verified", user.verified);
        props.put("own", isUserCurrent(user));
        trackEvent("user_viewed", new JSONObject(props));
    }

    /**
     * Sends an analytics event when toggling the notification subscription
     * @param isSubscribed whether or not the notification is being turned on or off
     */
    private void trackNotificationSubscription(boolean isSubscribed) {
        Map<String, Object> props = new HashMap<>();
        props.put("verified", user.verified);
        trackEvent(isSubscribed ? "add_user_subscription" : "remove_user_subscription", new JSONObject(props));
    }

    /**
     * Sends an event to analytics
     * @param eventName name of the event
     * @param props properties to send with it
     */
    private void trackEvent(String eventName, JSONObject props) {
        // All events go through the shared Amplitude instance.
        Amplitude.getInstance().logEvent(eventName, props);
    }
}
