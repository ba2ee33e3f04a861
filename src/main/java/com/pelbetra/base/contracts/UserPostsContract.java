/*
 * Contract for a user's post list. The presenter is attached with a user id, pages in posts, acts
 * on single posts (delete, like, flag), reloads and listens for changes. The view receives posts
 * and the result of each action.
 */
package com.pelbetra.base.contracts;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

import java.util.List;

public interface UserPostsContract {

    interface Presenter extends HoneycommbPresenter {
        void onViewAttached(String userId);
        void loadMorePosts();
        void deletePost(Post post);
        void likePost(Post post);
        void flagPost(Post post);
        void reload();
        void listenForChanges();
    }

    interface View extends BaseView {
        void onError(Throwable e);
        /**
         * Delivers one post at a time, unlike displayPosts, which takes a whole list.
         */
        void addOrUpdatePost(Post post);
        void displayPosts(List<Post> posts);
        void onPostLiked(Post post);
        void onPostFlagged(Post post);
        void onPostDeleted(Post post);
        void onReloadComplete();
    }
}
