/*
 * Contract for editing a post. The presenter is given a post id on attach, loads the post, takes
 * title and body edits and saves; the view is told through onPostLoaded and onPostSaved.
 */
package com.pelbetra.base.contracts;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

public interface EditPostContract {

    interface Presenter extends HoneycommbPresenter {
        void onViewAttached(String postId);
        void loadPost();
        void setTitle(String title);
        void setBody(String body);
        void savePost();
    }

    interface View extends BaseView {
        void onPostLoaded(Post post);
        void onPostSaved();
    }
}
