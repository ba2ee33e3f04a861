/*
 * Registers the stored Firebase push token with the server, using a preference flag to avoid
 * sending the same token again. The request is made only when a logged-in access token exists, and
 * the flag is set only after the server answers.
 */
package com.pelbetra.base.services;

import android.text.TextUtils;

import com.pelbetra.base.models.PushToken;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.Preferences;

public class PushTokensService extends BaseService {
    private Preferences mPreferences;

    /**
     * Constructor
     *
     * @param apiService the api service instance
     */
    public PushTokensService(ApiService apiService, Preferences preferences) {
        super(apiService);
        this.mPreferences = preferences;
    }

    public void sync() {
        // The no-argument form skips the request once the token is marked as synced.
        sync(false);
    }

    public void sync(boolean force) {
        final String token = mPreferences.getFirebaseToken();
        // Both tokens must be non-empty, so nothing is sent before a Firebase token arrives or
        // while logged out, and the flag stays unchanged.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(mPreferences.getAccessToken())) {
            if (force || !mPreferences.getFirebaseSynced()) {
                getApiService().createPushToken(token).subscribe(new BaseObserver<PushToken>() {
                    @Override
                    public void onNext(PushToken pushToken) {
                        // The flag is set only on a successful response, so a failed request
                        // leaves it false and the next sync tries again.
                        mPreferences.setFirebaseSynced(true);
                    }
                });
            }

        }
    }
}
