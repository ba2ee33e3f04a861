/* Stand-in for Twitter Kit's Twitter kit (the real Twitter Kit can't be had here). */
package com.twitter.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

/** The Fabric kit that carries the app's consumer key and secret. */
public class Twitter extends Kit {
    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    /** Starting the kit sets up TwitterCore with this config and an empty session store. */
    @Override
    protected void onInit(Context context) {
        TwitterCore.getInstance().start(authConfig);
    }

    public static SessionManager<TwitterSession> getSessionManager() {
        return TwitterCore.getInstance().getSessionManager();
    }
}
