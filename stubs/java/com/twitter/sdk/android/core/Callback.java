/* Stand-in for Twitter Kit's Callback (the real Twitter Kit can't be had here). */
package com.twitter.sdk.android.core;

/** Receives the outcome of an asynchronous Twitter operation. */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
