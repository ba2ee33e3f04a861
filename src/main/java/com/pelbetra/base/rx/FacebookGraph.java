package com.pelbetra.base.rx;

import com.facebook.AccessToken;
import com.facebook.GraphStandIn;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Graph API requests for the current Facebook access token.
 */
public class FacebookGraph {

  private FacebookGraph() {
    throw new AssertionError("Cannot instantiate");
  }

  /**
   * Emits the "me" object of the current token once, or an error when there is no valid token.
   * fields names the fields the caller reads, e.g. "email, name"; a missing one should be read
   * with a default.
   */
  public static Observable<JSONObject> me(final String fields) {
    return Observable.create(new Observable.OnSubscribe<JSONObject>() {
      @Override
      public void call(Subscriber<? super JSONObject> subscriber) {
        try {
          subscriber.onNext(GraphStandIn.me(AccessToken.getCurrentAccessToken()));
          subscriber.onCompleted();
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    });
  }
}
