/*
 * Contract for showing one post full screen. The presenter is attached with a post id and loads
 * that post; the view has separate callbacks for image posts, video posts, non-media posts and
 * errors.
 */
package com.pelbetra.base.contracts;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

public interface FullscreenMediaContracts {
    interface Presenter extends HoneycommbPresenter {
        void onViewAttached(String postId);
        void loadPost();
    }

    interface View extends BaseView {
        void onError(Throwable e);
        void displayImagePost(Post post);
        void displayVideoPost(Post post);
        void onNonMediaPostLoaded();
    }
}
