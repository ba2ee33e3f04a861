package com.pelbetra.base.extensions;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.presenters.ILikable;
import com.pelbetra.base.utils.BaseObserver;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Helper class for liking and unliking a post.
 *
 * @param <T> Parent class type, must implement ILikable
 */
public class LikeExtension<T extends ILikable> {
    private T mPresenter;

    public LikeExtension(T presenter) {
        mPresenter = presenter;
    }

    /**
     * Like or unlike a post, depending on current like status.
     *
     * @param post Post to like/unlike.
     */
    public void like(Post post) {
        // The choice rests on the post's cached like flag. Nothing switches threads here, and the
        // result goes only to a fresh BaseObserver.
        if (post.hasUserLike()) {
            mPresenter.unlike(post).subscribe(new BaseObserver<>());
        } else {
            mPresenter.like(post).subscribe(new BaseObserver<>());
        }
    }

    /**
     * Like or unlike the specified post with the given {@link rx.Observer<Post>}.
     *
     * @param post Post to like/unlike.
     * @param onSubscribe An {@link rx.Observer<Post>} to pass the result to once subscribed.
     */
    public void like(Post post, Observer<Post> onSubscribe) {
        Observable<Post> likeObservable;
        if (post.hasUserLike()) {
            likeObservable = mPresenter.unlike(post);
        } else {
            likeObservable = mPresenter.like(post);
        }
        // Only this overload moves delivery to the main thread, so onSubscribe can update views
        // directly.
        likeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSubscribe);
    }

}
