/*
 * Contract for presenters that can flag a post.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.Post;

import rx.Observable;

public interface IFlaggable {

    Observable<Post> flag(Post post);

}
