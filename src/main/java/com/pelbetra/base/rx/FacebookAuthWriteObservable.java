/*
 * Requests the Facebook publish_actions permission and delivers the resulting AccessToken through
 * an Observable. Subscribing to requestPublishPermission() creates a callback and registers it
 * with the LoginManager under the CallbackManager. It then starts a publish-permission login from
 * the stored Activity. The host must forward activity results to that CallbackManager. Whichever
 * outcome arrives unregisters the callback and then ends the stream.
 */
package com.pelbetra.base.rx;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;

import rx.Observable;
import rx.Subscriber;

public class FacebookAuthWriteObservable implements Observable.OnSubscribe<AccessToken> {
  private FacebookCallback<LoginResult> callback;
  @NonNull private CallbackManager callbackManager;
  /**
   * If this is null, call registers the callback but never starts a login.
   */
  @Nullable private Activity activity;
  @NonNull private LoginManager loginManager;
  private Collection<String> permissions = Arrays.asList("publish_actions");

  public FacebookAuthWriteObservable(@NonNull Activity activity) {
    this(activity, CallbackManager.Factory.create());
  }

  public FacebookAuthWriteObservable(@NonNull final Activity activity, @NonNull final CallbackManager callbackManager) {
    this(activity, callbackManager, LoginManager.getInstance());
  }

  public FacebookAuthWriteObservable(@NonNull final Activity activity, @NonNull final CallbackManager callbackManager, @NonNull LoginManager loginManager) {
    this.activity = activity;
    this.callbackManager = callbackManager;
    this.loginManager = loginManager;
  }

  public Observable<AccessToken> requestPublishPermission() {
    return Observable.create(this);
  }

  @Nullable
  public FacebookCallback<LoginResult> getCallback() {
    return this.callback;
  }

  @Override
  public void call(final Subscriber<? super AccessToken> subscriber) {
    this.callback = new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        loginManager.unregisterCallback(callbackManager);
        subscriber.onNext(loginResult.getAccessToken());
        subscriber.onCompleted();
      }

      @Override
      public void onCancel() {
        loginManager.unregisterCallback(callbackManager);
        // Cancelling is surfaced as an error rather than a silent completion.
        subscriber.onError(new Exception("User cancelled action"));
      }

      @Override
      public void onError(FacebookException error) {
        loginManager.unregisterCallback(callbackManager);
        subscriber.onError(error);
      }
    };

    loginManager.registerCallback(callbackManager, callback);

    if (this.activity != null) {
      loginManager.logInWithPublishPermissions(this.activity, permissions);
    }
  }
}
