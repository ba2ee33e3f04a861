/*
 * Contract for presenters that can like or unlike a post.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.Post;

import rx.Observable;

public interface ILikable {

    Observable<Post> like(Post post);

    Observable<Post> unlike(Post post);

}
