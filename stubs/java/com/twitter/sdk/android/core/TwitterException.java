/* Stand-in for Twitter Kit's TwitterException (the real Twitter Kit can't be had here). */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String detailMessage) {
        super(detailMessage);
    }

    public TwitterException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
