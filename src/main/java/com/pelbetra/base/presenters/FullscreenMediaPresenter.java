/*
 * Loads one post for the fullscreen viewer and sends it to the view's image or video display based
 * on its postType. The post id comes from onViewAttached, which must run before loadPost. Any
 * other post type is reported as non-media, and errors go to the view. Callbacks run on the
 * Android main thread and are skipped if the view is null.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;

import com.pelbetra.base.contracts.FullscreenMediaContracts;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FullscreenMediaPresenter extends BasePresenter implements FullscreenMediaContracts.Presenter {

    private PostsService postsService;
    private String postId;

    private FullscreenMediaContracts.View view;

    public FullscreenMediaPresenter(@NonNull ApiService apiService, @NonNull Preferences preferences,
                                  @NonNull Config config, @NonNull UploadManager uploadManager,
                                  @NonNull PostsService postsService, @NonNull FullscreenMediaContracts.View view) {
        super(apiService, preferences, config, uploadManager);
        this.postsService = postsService;
        this.view = view;
    }

    @Override
    public void onViewAttached(String postId) {
        this.postId = postId;
    }

    @Override
    public void loadPost() {
        addSubscription(postsService.post(postId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Post>() {
                    @Override
                    public void call(Post post) {
                        if(view != null) {
                            // postType is compared as an exact string. Only "image" and "video"
                            // are shown, and any other value leads to onNonMediaPostLoaded. A null
                            // postType throws a NullPointerException in the switch inside this
                            // callback.
                            switch (post.postType) {
                                case "image":
                                    view.displayImagePost(post);
                                    return;

                                case "video":
                                    view.displayVideoPost(post);
                                    return;

                                default:
                                    view.onNonMediaPostLoaded();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(view != null) {
                            // The whole throwable reaches the view, not just its message, so the
                            // view decides how to report it.
                            view.onError(throwable);
                        }
                    }
                }));
    }

}
