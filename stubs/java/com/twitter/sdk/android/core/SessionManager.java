/* Stand-in for Twitter Kit's SessionManager (the real Twitter Kit can't be had here). */
package com.twitter.sdk.android.core;

/** Holds the signed-in session, in memory. */
public class SessionManager<T> {
    private volatile T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        if (session == null) {
            throw new IllegalArgumentException("Session must not be null!");
        }
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
