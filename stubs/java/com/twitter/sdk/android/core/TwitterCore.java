/* Stand-in for Twitter Kit's TwitterCore (the real Twitter Kit can't be had here). */
package com.twitter.sdk.android.core;

/** Process-wide holder of the app's auth config and the session store. */
public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    private volatile TwitterAuthConfig authConfig;
    private volatile SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    /** Called when the Twitter kit is initialised: takes its config and starts a fresh session store. */
    public void start(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
        this.sessionManager = new SessionManager<>();
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
