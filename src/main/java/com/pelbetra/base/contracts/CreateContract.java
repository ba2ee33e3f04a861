/*
 * Pairs a presenter and a view for creating a post. The view passes in media and Facebook token
 * sources as Observables, along with the form fields. The presenter answers through paired success
 * and failure callbacks for media, Facebook and posting.
 */
package com.pelbetra.base.contracts;

import android.content.Intent;

import com.facebook.AccessToken;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.ProviderAccount;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.HoneycommbPresenter;

import java.io.File;

import rx.Observable;

public interface CreateContract {

    interface Presenter extends HoneycommbPresenter {
        void onAttached();
        void captureIntent(Observable<File> media);
        void captureMedia(Observable<File> media);
        void updateFacebookToken(Observable<AccessToken> token, ProviderAccount account);
        void create(String title, String description, String url, File media, boolean shareToFacebook, boolean shareToTwitter, String location);
        void onDestroyed();
        boolean captureOnActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Unlike the other views here, this one does not extend BaseView, so every callback it
     * receives is declared below.
     */
    interface View {
        void postingFailed(Throwable e);
        void postingSuccess(Post post);
        void facebookSuccess(User user);
        void facebookFailed(Throwable e);
        void mediaFailed(Throwable e);
        void mediaSuccess(File file);
    }
}
