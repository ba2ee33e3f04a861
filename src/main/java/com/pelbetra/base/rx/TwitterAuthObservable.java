/*
 * Turns a Twitter sign-in into an Observable of the TwitterSession. Each subscription to
 * authorize() calls the auth client with the stored activity. The callback's success becomes one
 * session plus completion, and its failure becomes an error. The client is reached through
 * TwitterAuthInterface; TwitterAuthWrapper adapts the SDK's TwitterAuthClient to it, so another
 * implementation can be passed in.
 */
package com.pelbetra.base.rx;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import rx.Observable;
import rx.Subscriber;

public class TwitterAuthObservable implements Observable.OnSubscribe<TwitterSession> {
  private Activity mActivity;
  private TwitterAuthInterface mAuthClient;

  public TwitterAuthObservable(TwitterAuthInterface authClient, Activity activity) {
    this.mAuthClient = authClient;
    this.mActivity = activity;
  }

  public Observable<TwitterSession> authorize() {
    return Observable.create(this);
  }

  @Override
  public void call(final Subscriber<? super TwitterSession> subscriber) {
    mAuthClient.authorize(mActivity, new Callback<TwitterSession>() {
      @Override
      public void success(Result<TwitterSession> result) {
        subscriber.onNext(result.data);
        subscriber.onCompleted();
      }

      @Override
      public void failure(TwitterException exception) {
        subscriber.onError(exception);
      }
    });
  }

  /**
   * The single call this class needs from an auth client.
   */
  public interface TwitterAuthInterface {
    void authorize(Activity activity, Callback<TwitterSession> cb);
  }

  /**
   * Forwards authorize unchanged to the wrapped SDK client.
   */
  public static class TwitterAuthWrapper implements TwitterAuthInterface {
    private TwitterAuthClient mAuthClient;
    public TwitterAuthWrapper(TwitterAuthClient authClient) {
      this.mAuthClient = authClient;
    }

    @Override
    public void authorize(Activity activity, Callback<TwitterSession> cb) {
      mAuthClient.authorize(activity, cb);
    }
  }
}
