/*
 * Contract for the password reset screen. The presenter loads the community for display and
 * requests a reset for an email; the view gets either a success signal or an error string.
 */
package com.pelbetra.base.contracts;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

public interface ForgotPasswordContract {

    interface Presenter extends HoneycommbPresenter {
        void onViewAttached();
        void loadCommunity();
        void resetPassword(String email);
    }

    interface View extends BaseView {
        void onCommunityLoaded(Community community);
        void onPasswordResetSuccess();
        void onPasswordResetError(String error);
    }
}
