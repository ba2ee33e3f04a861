/*
 * Fetches the privacy policy, sending the client access token from Preferences as a Bearer header,
 * and delivers the result on the Android main thread.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;

import com.pelbetra.base.models.PrivacyPolicy;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.ClientService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PrivacyPolicyPresenter extends BasePresenter {
    private ClientService clientService;

    public PrivacyPolicyPresenter(@NonNull ApiService api, @NonNull Preferences prefs, @NonNull Config c, @NonNull UploadManager uM) {
        super(api, prefs, c, uM);
        this.clientService = new ClientService(api);
    }

    public Observable<PrivacyPolicy> getPrivacyPolicy() {
        // The token is read from Preferences on each call rather than at construction, so a newer
        // stored client token is used.
        final String auth = "Bearer " + this.getPreferences().getClientAccessToken();
        return clientService.privacyPolicy(auth)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
