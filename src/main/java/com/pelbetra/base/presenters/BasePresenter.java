/*
 * Holds the dependencies every presenter shares, plus one CompositeSubscription for the Rx work it
 * starts. Subclasses register subscriptions with addSubscription, so a single clear unsubscribes
 * all of them when the view goes away.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;

import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter implements HoneycommbPresenter {
  private ApiService apiService;
  private Preferences preferences;
  private Config config;
  private UploadManager uploadManager;

  private CompositeSubscription subscriptions;

  public BasePresenter(@NonNull ApiService apiService, @NonNull Preferences preferences, @NonNull Config config, @NonNull UploadManager uploadManager) {
    this.apiService = apiService;
    this.preferences = preferences;
    this.config = config;
    this.uploadManager = uploadManager;

    this.subscriptions = new CompositeSubscription();
  }

  public ApiService getApiService() {
    return apiService;
  }

  public Preferences getPreferences() {
    return preferences;
  }

  public Config getConfig() {
    return config;
  }

  public UploadManager getUploadManager() {
    return uploadManager;
  }

  /**
   * Same effect as clearSubscriptions. CompositeSubscription.clear unsubscribes everything but
   * leaves the composite open for new subscriptions.
   */
  public void onViewDestroyed() {
    subscriptions.clear();
  }

  public void addSubscription(Subscription subscription) {
    subscriptions.add(subscription);
  }

  /**
   * CompositeSubscription.remove also unsubscribes the subscription it removes.
   */
  public void removeSubscription(Subscription subscription) {
    subscriptions.remove(subscription);
  }

  public void clearSubscriptions() {
    subscriptions.clear();
  }
}
