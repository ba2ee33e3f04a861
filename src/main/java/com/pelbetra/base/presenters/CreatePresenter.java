/*
 * Drives post creation: it hands new posts to UploadManager, updates a linked Facebook account
 * token, and passes captured media files to the view. Each Rx chain is registered with
 * addSubscription and delivers on the main thread, and every callback checks view for null first.
 * onDestroyed clears the subscriptions, which stops the view callbacks. It does not cancel an
 * upload job already submitted to UploadManager.
 */
package com.pelbetra.base.presenters;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.facebook.AccessToken;
import com.pelbetra.base.contracts.CreateContract;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.ProviderAccount;
import com.pelbetra.base.models.UploadData;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.rx.Camera;
import com.pelbetra.base.rx.Gallery;
import com.pelbetra.base.rx.ReadExternalStoragePermission;
import com.pelbetra.base.rx.Video;
import com.pelbetra.base.rx.VideoTrimmer;
import com.pelbetra.base.services.ProviderAccountsService;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CreatePresenter extends BasePresenter implements CreateContract.Presenter {
  protected CreateContract.View view;
  protected ProviderAccountsService providerAccountsService;
  protected ReadExternalStoragePermission storagePermission;

  /**
   * Shared by captureMedia and captureIntent, so both report a file or an error to the view the
   * same way.
   */
  protected BaseObserver<File> mediaSubscriber = new BaseObserver<File>() {
    @Override
    public void onNext(@NonNull File file) {
      if (view != null) {
        view.mediaSuccess(file);
      }
    }

    @Override
    public void onError(Throwable e) {
      if (view != null) {
        view.mediaFailed(e);
      }
    }
  };

  public CreatePresenter(ApiService apiService, Preferences preferences, Config config, UploadManager uploadManager,
                         CreateContract.View view) {
    super(apiService, preferences, config, uploadManager);
    this.view = view;
    this.providerAccountsService = new ProviderAccountsService(apiService);
  }

  /**
   * Nothing needs setting up when the view attaches.
   */
  @Override
  public void onAttached() {
  }

  @Override
  public void onDestroyed() {
    clearSubscriptions();
  }

  @Override
  public void create(String title, String body, String directUrl, File media, boolean twitterShare, boolean facebookShare, String source) {
    // NEW makes UploadManager count, queue and persist the upload at once, and subscribing then
    // submits the job. Results arrive on the main thread even though the job runs on
    // UploadManager's thread. A failed media upload that UploadManager retries sends no error
    // here.
    addSubscription(getUploadManager().add(new UploadData(null, title, body, directUrl, media, twitterShare, facebookShare, source), UploadManager.AddType.NEW).
        observeOn(AndroidSchedulers.mainThread()).
        subscribe(new BaseObserver<Post>() {
          @Override
          public void onNext(Post post) {
            if (view != null) {
              view.postingSuccess(post);
            }
          }

          @Override
          public void onError(Throwable e) {
            if (view != null) {
              view.postingFailed(e);
            }
          }
        }));
  }

  @Override
  public void updateFacebookToken(Observable<AccessToken> facebookLoginObservable, final ProviderAccount providerAccount) {
    // Each token emitted by the Facebook login observable updates the given provider account with
    // that token string. The user the service returns goes to the view.
    addSubscription(
        facebookLoginObservable
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(new Func1<AccessToken, Observable<User>>() {
              @Override
              public Observable<User> call(AccessToken accessToken) {
                return providerAccountsService.update(providerAccount.id, accessToken.getToken());
              }
            })
            .subscribe(new BaseObserver<User>() {
              @Override
              public void onNext(User user) {
                if (view != null) {
                  view.facebookSuccess(user);
                }
              }

              @Override
              public void onError(Throwable e) {
                if (view != null) {
                  view.facebookFailed(e);
                }
              }
            }));
  }

  @Override
  public void captureMedia(Observable<File> captureMediaObservable) {
    addSubscription(captureMediaObservable
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(mediaSubscriber));
  }

  @Override
  public void captureIntent(Observable<File> intentStartObservable) {
    // subscribeOn(Schedulers.immediate()) keeps the subscription, and whatever the observable does
    // on subscribe, on the calling thread.
    addSubscription(intentStartObservable
        .subscribeOn(Schedulers.immediate())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(mediaSubscriber));
  }

  @Override
  public boolean captureOnActivityResult(int requestCode, int resultCode, Intent data) {
    // Handlers are tried in order, and || stops at the first that returns true, so later handlers
    // never see a result already claimed. It returns false when none of them handled it.
    return Camera.onActivityResult(requestCode, resultCode, data) ||
        Video.onActivityResult(requestCode, resultCode, data) ||
        VideoTrimmer.onActivityResult(requestCode, resultCode, data) ||
        Gallery.onActivityResult(requestCode, resultCode, data);
  }
}
