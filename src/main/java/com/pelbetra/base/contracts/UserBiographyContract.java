/*
 * Contract for a user's biography. The presenter is attached with a user id, loads that user and
 * listens for changes, and the view is handed the User to display.
 */
package com.pelbetra.base.contracts;

import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

public interface UserBiographyContract {

    interface Presenter extends HoneycommbPresenter {
        void onViewAttached(String userId);
        void loadUser();
        void listenForChanges();
    }

    interface View extends BaseView {
        void displayUser(User user);
    }
}
