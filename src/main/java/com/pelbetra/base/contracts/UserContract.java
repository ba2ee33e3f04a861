/*
 * Contract for a user profile screen. The presenter is attached with a user id and loads the user,
 * their groups and the community; it can also follow the user and subscribe to notifications. The
 * view gets each result back through a matching callback.
 */
package com.pelbetra.base.contracts;

import com.pelbetra.base.extensions.SocialExtension;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Group;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

import java.util.List;

public interface UserContract {
    /**
     * The presenter also extends SocialExtension.SocialPresenter, so an implementation must supply
     * those methods as well as the ones below.
     */
    interface Presenter extends HoneycommbPresenter, SocialExtension.SocialPresenter {
        void onViewAttached(String userId);
        void loadUser();
        void loadUserGroups();
        void followUser();
        void listenForChanges();
        void loadCommunity();
        void subscribeToNotifications();
    }

    interface View extends BaseView {
        /**
         * The isOwnUser flag travels with the user, so the view can choose its display without
         * comparing ids itself.
         */
        void displayUser(boolean isOwnUser, User user);
        void displayGroups(List<Group> groups);
        void onFollowed(User user);
        void onCommunityLoaded(Community community);
        void onSubscribeToNotifications(boolean subscribed);
    }
}
