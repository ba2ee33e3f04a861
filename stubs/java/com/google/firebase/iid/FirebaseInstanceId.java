/* Stand-in for Firebase's FirebaseInstanceId (the real Firebase SDK can't be had here). */
package com.google.firebase.iid;

import java.util.UUID;

/** Gives this app install its push token: a random one, made once per process. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        if (token == null) {
            synchronized (this) {
                if (token == null) token = UUID.randomUUID().toString();
            }
        }
        return token;
    }
}
