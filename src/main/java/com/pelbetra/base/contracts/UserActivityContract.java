/*
 * Contract for a user's activity feed. The presenter is attached with a user id and can page in
 * more activity, act on single posts (delete, like, flag), reload and listen for changes; the view
 * gets the activity and the result of each post action.
 */
package com.pelbetra.base.contracts;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.UserActivityGroup;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

import java.util.List;

public interface UserActivityContract {
    interface Presenter extends HoneycommbPresenter {
        void onViewAttached(String userId);
        void loadMoreActivity();
        void deletePost(Post post);
        void likePost(Post post);
        void flagPost(Post post);
        void reload();
        void listenForChanges();
    }

    interface View extends BaseView {
        void onError(Throwable e);
        /**
         * Activity arrives already grouped as UserActivityGroup items, not as a flat list of
         * posts.
         */
        void displayActivity(List<UserActivityGroup> activity);
        void onPostLiked(Post post);
        void onPostFlagged(Post post);
        void onPostDeleted(Post post);
        void onReloadComplete();
    }
}
