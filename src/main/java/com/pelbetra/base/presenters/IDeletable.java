/*
 * Contract for presenters that can delete a post.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.Post;

import rx.Observable;

public interface IDeletable {

    Observable<Post> delete(Post post);

}
