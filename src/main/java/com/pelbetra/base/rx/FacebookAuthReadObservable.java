/*
 * Runs a Facebook login that asks for read permission to email and delivers the resulting
 * AccessToken through an Observable. Either an Activity or a Fragment drives the login.
 * Subscribing to login() builds a callback, registers it with the LoginManager under the
 * CallbackManager, and starts the login. The host must pass its activity results to that
 * CallbackManager so the callback fires. Each outcome unregisters the callback before emitting, so
 * one subscription gets one result.
 */
package com.pelbetra.base.rx;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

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

public class FacebookAuthReadObservable implements Observable.OnSubscribe<AccessToken> {
  /**
   * Null until call runs, then the callback of the latest subscription, which getCallback hands
   * out.
   */
  private FacebookCallback<LoginResult> callback;
  @NonNull private CallbackManager callbackManager;
  @Nullable private Activity activity;
  @Nullable private Fragment fragment;
  @NonNull private LoginManager loginManager;
  private Collection<String> permissions = Arrays.asList("email");

  public FacebookAuthReadObservable(@NonNull Activity activity) {
    this(activity, CallbackManager.Factory.create());
  }

  public FacebookAuthReadObservable(@NonNull final Activity activity, @NonNull final CallbackManager callbackManager) {
    this(activity, callbackManager, LoginManager.getInstance());
  }

  /**
   * The Activity constructors set only activity and the Fragment ones set only fragment; call
   * checks activity first.
   */
  public FacebookAuthReadObservable(@NonNull final Activity activity, @NonNull final CallbackManager callbackManager, @NonNull LoginManager loginManager) {
    this.activity = activity;
    this.callbackManager = callbackManager;
    this.loginManager = loginManager;
  }

  public FacebookAuthReadObservable(@NonNull Fragment fragment) {
    this(fragment, CallbackManager.Factory.create());
  }

  public FacebookAuthReadObservable(@NonNull final Fragment fragment, @NonNull final CallbackManager callbackManager) {
    this(fragment, callbackManager, LoginManager.getInstance());
  }

  public FacebookAuthReadObservable(@NonNull final Fragment fragment, @NonNull final CallbackManager callbackManager, @NonNull LoginManager loginManager) {
    this.fragment = fragment;
    this.callbackManager = callbackManager;
    this.loginManager = loginManager;
  }

  public Observable<AccessToken> login() {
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
        // Unregistering before emitting means later results reaching this CallbackManager no
        // longer reach this subscriber.
        loginManager.unregisterCallback(callbackManager);
        subscriber.onNext(loginResult.getAccessToken());
        subscriber.onCompleted();
      }

      @Override
      public void onCancel() {
        loginManager.unregisterCallback(callbackManager);
        // A cancel is reported as an error, not as an empty completion.
        subscriber.onError(new Exception("User cancelled action"));
      }

      @Override
      public void onError(FacebookException error) {
        loginManager.unregisterCallback(callbackManager);
        subscriber.onError(error);
      }
    };

    // The callback is registered before the login starts, so the result the login produces has a
    // listener.
    loginManager.registerCallback(callbackManager, callback);

    if (this.activity != null) {
      loginManager.logInWithReadPermissions(this.activity, permissions);
    } else if (this.fragment != null) {
      loginManager.logInWithReadPermissions(this.fragment, permissions);
    }
  }
}
