/*
 * Fetches the terms of service, sending the client access token from Preferences as a Bearer
 * header, and delivers the result on the Android main thread.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.TermsOfService;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.ClientService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class TermsPresenter extends BasePresenter {
    private ClientService clientService;

    public TermsPresenter(ApiService api, Preferences prefs, Config c, UploadManager uM) {
        super(api, prefs, c, uM);
        this.clientService = new ClientService(api);
    }

    public Observable<TermsOfService> getTermsOfService() {
        // The token is read on each call, so a client token stored after construction is picked
        // up.
        final String auth = "Bearer " + this.getPreferences().getClientAccessToken();
        return clientService.termsOfService(auth)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
