package com.pelbetra.base.extensions;

import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.IFollowable;
import com.pelbetra.base.utils.BaseObserver;

/**
 * Helper class for following or unfollowing a user.
 *
 * @param <T> Parent class type, must implement IFollowable
 */
public class FollowExtension<T extends IFollowable> {
    private T mPresenter;

    public FollowExtension(T presenter) {
        mPresenter = presenter;
    }

    /**
     * Follow or unfollow a user, depending on current follow status.
     *
     * @param user User to follow/unfollow.
     */
    public void follow(User user) {
        // The choice rests on the user's cached follow flag. The subscription is not kept, so the
        // request cannot be cancelled, and its result goes only to a fresh BaseObserver.
        if (user.isFollowing()) {
            mPresenter.unfollow(user).subscribe(new BaseObserver<>());
        } else {
            mPresenter.follow(user).subscribe(new BaseObserver<>());
        }
    }
}
