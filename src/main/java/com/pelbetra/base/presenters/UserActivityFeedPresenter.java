package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;

import com.pelbetra.base.contracts.UserActivityContract;
import com.pelbetra.base.models.Activity;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.UserActivityGroup;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.ActivityService;
import com.pelbetra.base.services.FlagsService;
import com.pelbetra.base.services.LikesService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presents one user's activity feed. Pages are chained by the id of the child activity of the last
 * group on the previous page, and paging stops once a page comes back null or empty.
 */
public class UserActivityFeedPresenter extends BasePresenter implements UserActivityContract.Presenter {
    private ActivityService activityService;
    private LikesService likesService;
    private FlagsService flagsService;
    private PostsService postsService;
    private UserActivityContract.View view;
    private String userId;
    /**
     * Null means the next request asks for the first page. Only setMaxId changes it after a
     * reload() reset.
     */
    private String maxId;
    private boolean canLoadMore;

    public UserActivityFeedPresenter(@NonNull ApiService api, @NonNull Preferences preferences, @NonNull Config config, @NonNull UploadManager uploadManager, @NonNull ActivityService activityService, @NonNull LikesService likesService, @NonNull FlagsService flagsService, @NonNull PostsService postsService, @NonNull UserActivityContract.View view) {
        super(api, preferences, config, uploadManager);
        this.activityService = activityService;
        this.likesService = likesService;
        this.flagsService = flagsService;
        this.postsService = postsService;
        this.view = view;
    }

    @Override
    public void onViewAttached(String userId) {
        this.userId = userId;
        // Paging is enabled on every attach. It stays on until setMaxId receives a null or empty
        // page.
        canLoadMore = true;

        listenForChanges();
    }

    /**
     * Registers a listener for non-root posts that are created and reloads the feed so that
     * they can be displayed in real-time.
     */
    @Override
    public void listenForChanges() {
        addSubscription(
            getUploadManager()
                .getRxCreate()
                .filter(new Func1<Post, Boolean>() {
                    @Override
                    public Boolean call(Post post) {
                        // Only non-root posts trigger a reload here. Root posts are ignored by
                        // this feed.
                        return !post.isRoot();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Post>() {
                    @Override
                    public void onNext(Post post) {
                        reload();
                    }
                })
        );
    }

    /**
     * Paginates the activity feed of user of the presenter
     */
    @Override
    public void loadMoreActivity() {
        // When canLoadMore is false the call does nothing. Only reload() turns paging back on.
        if (canLoadMore) {
            addSubscription(buildActivitySubscription(new Action1<List<UserActivityGroup>>() {
                @Override
                public void call(List<UserActivityGroup> activityGroups) {
                    // With no view attached the page is dropped and setMaxId is not called, so the
                    // cursor does not advance and the same page is requested next time.
                    if (view != null) {
                        // Set the maxId from the last activity found
                        setMaxId(activityGroups);
                        view.displayActivity(activityGroups);
                    }
                }
            }));
        }
    }

    /**
     * Reloads the feed
     */
    @Override
    public void reload() {
        // buildActivitySubscription reads maxId when it is called, so both fields must be reset
        // before the request below is built.
        maxId = null;
        canLoadMore = true;

        clearSubscriptions();
        // Clearing also ended the change listener, so it is registered again.
        listenForChanges();
        addSubscription(buildActivitySubscription(new Action1<List<UserActivityGroup>>() {
            @Override
            public void call(List<UserActivityGroup> activityGroups) {
                if (view != null) {
                    // Set the maxId from the last activity found
                    setMaxId(activityGroups);
                    // The view is told the reload finished before the first page is handed to it.
                    view.onReloadComplete();
                    view.displayActivity(activityGroups);
                }
            }
        }));
    }

    /**
     * Toggles a like or unlike on the post, depending on if the user currently likes it or not
     * @param post post to update
     */
    @Override
    public void likePost(Post post) {
        Observable<Post> likeObservable;
        // The direction is chosen from the post's state at call time. The post emitted by the
        // service, not the argument, is passed to the view.
        if (post.hasUserLike()) {
            likeObservable = likesService.unlike(post);
        } else {
            likeObservable = likesService.like(post);
        }

        addSubscription(
            likeObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Post>() {
                    @Override
                    public void call(Post post) {
                        if (view != null)
                            view.onPostLiked(post);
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
     * Deletes the given post
     * @param post post to delete
     */
    @Override
    public void deletePost(Post post) {
        addSubscription(
            postsService.delete(post.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Post>() {
                    @Override
                    public void call(Post post) {
                        if (view != null)
                            view.onPostDeleted(post);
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
     * Flags a post
     * @param post post to flag
     */
    @Override
    public void flagPost(Post post) {
        addSubscription(
            flagsService.flag(post)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Post>() {
                    @Override
                    public void call(Post post) {
                        if (view != null)
                            view.onPostFlagged(post);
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
     * Generates an observable from the base activity feed request for the user id on this presenter
     * @param doneAction action to execute upon completing the request
     * @return the subscription to the request
     */
    private Subscription buildActivitySubscription(Action1<List<UserActivityGroup>> doneAction) {
        // userId and maxId are read once, when the request is built. On error doneAction is never
        // called, so maxId and canLoadMore keep their previous values.
        return activityService.getLatestActivityForUser(userId, maxId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(doneAction, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (view != null)
                        view.onError(throwable);
                }
            });
    }

    /**
     * Drills down into the activity list and gets the id of the last activity in the list. This is
     * used for pagination to specify the maxId. If the list is null or empty,
     * it will disable further pagination.
     * @param activity activity list to scan for the maxId
     */
    private void setMaxId(List<UserActivityGroup> activity) {
        // Example: groups [g1, g2, g3] set maxId to g3's child activity id. A null or empty list
        // sets maxId to null and disables loadMoreActivity until reload().
        canLoadMore = activity != null && !activity.isEmpty();
        if (canLoadMore) {
            Activity lastActivity = activity.get(activity.size() - 1).getChildActivity();
            maxId = lastActivity.id;
        } else {
            maxId = null;
        }
    }
}
