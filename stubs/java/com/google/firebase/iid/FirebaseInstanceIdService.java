/* Stand-in for Firebase's FirebaseInstanceIdService (the real Firebase SDK can't be had here). */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service told, by any start intent, that the push token was (re)issued. */
public class FirebaseInstanceIdService extends Service {

    /** Called when the push token was issued or changed; does nothing by default. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
