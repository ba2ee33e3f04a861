/*
 * Edits one post. onViewAttached stores the id and creates a blank Post that carries only that id.
 * loadPost fetches the stored post and hands it to the view, setTitle and setBody write into the
 * blank Post, and savePost sends it. onViewAttached must run first, because post and postId are
 * null until then. Results and errors come back on the Android main thread, and each subscription
 * is registered through addSubscription.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;

import com.pelbetra.base.contracts.EditPostContract;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EditPostPresenter extends BasePresenter implements EditPostContract.Presenter {

    private PostsService postsService;
    private String postId;
    private Post post;
    private EditPostContract.View view;

    public EditPostPresenter(@NonNull ApiService apiService, @NonNull Preferences preferences,
                             @NonNull Config config, @NonNull UploadManager uploadManager,
                             @NonNull PostsService postsService, @NonNull EditPostContract.View view) {
        super(apiService, preferences, config, uploadManager);
        this.postsService = postsService;
        this.view = view;
    }

    @Override
    public void onViewAttached(String postId) {
        this.postId = postId;
        // The loaded post is passed only to the view and is never copied here. savePost therefore
        // sends the id plus whatever setTitle and setBody stored, and any field never set keeps
        // Post's default value.
        this.post = new Post();
        post.id = postId;
    }

    @Override
    public void loadPost() {
        // A failed load does not change the view's content. The throwable's message is shown as a
        // toast, and the view null check guards each callback.
        addSubscription(postsService.post(postId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Post>() {
                    @Override
                    public void call(Post post) {
                        if (view != null) {
                            view.onPostLoaded(post);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showToast(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void setTitle(String text) {
        post.title = text;
    }

    @Override
    public void setBody(String text) {
        post.body = text;
    }

    @Override
    public void savePost() {
        // The updated Post returned by the service is ignored. The view only hears that the save
        // finished, or gets the error message as a toast.
        addSubscription(postsService.updatePost(post)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Post>() {
                    @Override
                    public void call(Post post) {
                        if (view != null) {
                            view.onPostSaved();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showToast(throwable.getMessage());
                        }
                    }
                }));
    }

}
