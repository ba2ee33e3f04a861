package com.pelbetra.base.activities;

/**
 * Implemented by activities that can start a reply to a post. Fragments hosted by such an activity
 * register a Refreshable to hear when a new post or reply has been created.
 */
public interface ReplyCreator {

    /**
     * Called back once a post or reply has been created.
     */
    interface Refreshable {
        void refresh(boolean scrollToTop);

        void onReply(boolean smoothScrollTo, String parentId);
    }

    void createReply(String postId, String username, String message);

    void setRefreshListener(Refreshable refreshable);
}
