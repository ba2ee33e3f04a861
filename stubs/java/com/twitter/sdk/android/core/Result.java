/* Stand-in for Twitter Kit's Result (the real Twitter Kit can't be had here). */
package com.twitter.sdk.android.core;

/** The value a successful operation produced. */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
