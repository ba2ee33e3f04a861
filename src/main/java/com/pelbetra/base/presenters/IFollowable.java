/*
 * Contract for presenters that can follow or unfollow a user.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.User;

import rx.Observable;

public interface IFollowable {

    Observable<User> follow(User user);

    Observable<User> unfollow(User user);

}
