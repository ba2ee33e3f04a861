/*
 * Reacts to Firebase instance-ID token refreshes by reading the new token, storing it in
 * Preferences and then asking the application's presenter to sync the push token. The token is
 * stored before the sync is requested. Preferences and the FirebaseInstanceId are resolved lazily
 * and kept for later refreshes.
 */
package com.pelbetra.base.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pelbetra.base.PotatoApplication;
import com.pelbetra.base.utils.Preferences;

public class FirebaseIdService extends FirebaseInstanceIdService {
    private Preferences mPreferences;
    private FirebaseInstanceId mFirebaseInstanceId;

    @Override
    public void onTokenRefresh() {
        String refreshedToken = getFirebaseInstanceId().getToken();

        getPreferences().setFirebaseToken(refreshedToken);

        getPotatoApplication().getPresenter().syncPushToken(true);
    }

    private PotatoApplication getPotatoApplication() {
        return (PotatoApplication) getApplication();
    }

    private Preferences getPreferences() {
        if (mPreferences == null) {
            mPreferences = getPotatoApplication().getPreferences();
        }

        return mPreferences;
    }

    /**
     * Replaces the instance used by getFirebaseInstanceId; once set,
     * FirebaseInstanceId.getInstance is not called.
     */
    protected void setFirebaseInstanceId(FirebaseInstanceId firebaseInstanceId) {
        mFirebaseInstanceId = firebaseInstanceId;
    }

    private FirebaseInstanceId getFirebaseInstanceId() {
        if (mFirebaseInstanceId == null) {
            mFirebaseInstanceId = FirebaseInstanceId.getInstance();
        }

        return mFirebaseInstanceId;
    }
}
