package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;

import com.pelbetra.base.contracts.UserPostsContract;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.FlagsService;
import com.pelbetra.base.services.LikesService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presents the root posts of one user, paged by the id of the last post of the previous page.
 * Paging stops once a page comes back null or empty.
 */
public class UserPostsPresenter extends BasePresenter implements UserPostsContract.Presenter {
    private PostsService postsService;
    private LikesService likesService;
    private FlagsService flagsService;
    private UserPostsContract.View view;
    private String userId;
    private String maxId;
    private boolean canLoadMore;

    public UserPostsPresenter(@NonNull ApiService api, @NonNull Preferences preferences, @NonNull Config config, @NonNull UploadManager uploadManager, @NonNull PostsService postsService, @NonNull LikesService likesService, @NonNull FlagsService flagsService, @NonNull UserPostsContract.View view) {
        super(api, preferences, config, uploadManager);
        this.postsService = postsService;
        this.likesService = likesService;
        this.flagsService = flagsService;
        this.view = view;
    }

    @Override
    public void onViewAttached(String userId) {
        this.userId = userId;
        canLoadMore = true;

        listenForChanges();
    }

    /**
     * Registers an event listeners for any posts that are created so that they can be displayed
     * in real-time.
     */
    @Override
    public void listenForChanges() {
        addSubscription(
            Observable.mergeDelayError(Post.stream, getUploadManager().getRxCreate())
                .filter(new Func1<Post, Boolean>() {
                    @Override
                    public Boolean call(Post post) {
                        // Keeps only root posts whose author id matches userId. userId is read per
                        // emission, so a later onViewAttached changes the filter.
                        return post.isRoot() && post.user.id.equals(userId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Post>() {
                    @Override
                    public void call(Post post) {
                        if (view != null) {
                            view.addOrUpdatePost(post);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null)
                            view.onError(throwable);
                    }
                })
        );
    }

    /**
     * Paginates user posts
     */
    @Override
    public void loadMorePosts() {
        // When canLoadMore is false the call does nothing. Only reload() turns paging back on.
        if (canLoadMore) {
            addSubscription(buildPostsSubscription(new Action1<List<Post>>() {
                @Override
                public void call(List<Post> posts) {
                    // With no view attached the page is dropped and the cursor does not advance,
                    // so the same page is requested next time.
                    if (view != null) {
                        // Set the maxId from the last post found
                        setMaxId(posts);
                        view.displayPosts(posts);
                    }
                }
            }));
        }
    }

    /**
     * Reloads user posts
     */
    @Override
    public void reload() {
        // buildPostsSubscription reads maxId when it is called, so both fields must be reset
        // before the request below is built.
        maxId = null;
        canLoadMore = true;

        clearSubscriptions();
        // Clearing also ended the change listener, so it is registered again.
        listenForChanges();
        addSubscription(buildPostsSubscription(new Action1<List<Post>>() {
            @Override
            public void call(List<Post> posts) {
                if (view != null) {
                    // Set the maxId from the last post found
                    setMaxId(posts);
                    // The view is told the reload finished before the first page is handed to it.
                    view.onReloadComplete();
                    view.displayPosts(posts);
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
        // service is what the view receives.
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
                        // Failures here go to view.onError rather than a toast.
                        if (view != null)
                            view.onError(throwable);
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
                            view.onError(throwable);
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
                            view.onError(throwable);
                    }
                })
        );
    }

    /**
     * Generates an observable from the base posts request for the user id on this presenter
     * @param doneAction action to execute upon completing the request
     * @return the subscription to the request
     */
    private Subscription buildPostsSubscription(Action1<List<Post>> doneAction) {
        // userId and maxId are read once, when the request is built. On error doneAction is never
        // called, so the paging state is left unchanged.
        return postsService.userPosts(userId, maxId, null)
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
     * Gets the id of the last post in the list. This is
     * used for pagination to specify the maxId. If the list is null or empty,
     * it will disable further pagination.
     * @param posts posts list to scan for the maxId
     */
    private void setMaxId(List<Post> posts) {
        // Example: posts [p1, p2, p3] set maxId to p3.id. A null or empty list sets maxId to null
        // and disables loadMorePosts until reload().
        canLoadMore = posts != null && !posts.isEmpty();
        if (canLoadMore) {
            Post lastPost = posts.get(posts.size() - 1);
            maxId = lastPost.id;
        } else {
            maxId = null;
        }
    }
}
