/*
 * Brings stored app state up to date with the server: the current community, the push token and
 * the signed-in user. sync starts all three without any one waiting for another. The observers
 * write each result into Preferences, and a received community also triggers IntegrationsManager.
 */
package com.pelbetra.base.presenters;

import android.text.TextUtils;

import com.pelbetra.base.models.AccessToken;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.AuthService;
import com.pelbetra.base.services.CommunitiesService;
import com.pelbetra.base.services.PushTokensService;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.IntegrationsManager;
import com.pelbetra.base.utils.Preferences;

import rx.Observable;
import rx.functions.Func1;

public class ApplicationPresenter extends BasePresenter {
  private CommunitiesService communitiesService;
  private AuthService authService;
  private PushTokensService pushTokensService;
  private UsersService usersService;

  public ApplicationPresenter(ApiService api, Preferences preferences, Config config, UploadManager uploadManager) {
    super(api, preferences, config, uploadManager);
    this.communitiesService = new CommunitiesService(api);
    this.authService = new AuthService(api);
    this.pushTokensService = new PushTokensService(api, preferences);
    this.usersService = new UsersService(api, preferences);
  }

  /**
   * testing only changes how the client-credentials request retries. The push token sync is not
   * forced from here.
   */
  public void sync(boolean testing) {
    syncCommunity(testing);
    syncPushToken(false);
    syncUser();
  }

  public void syncPushToken(boolean force) {
    pushTokensService.sync(force);
  }

  /**
   * A client access token is fetched only when none is stored. It is saved before the community
   * request, so later syncs go straight to the else branch.
   */
  private void syncCommunity(final boolean testing) {
    BaseObserver<Community> communityObserver = new BaseObserver<Community>() {
      @Override
      public void onNext(Community community) {
        getPreferences().setCurrentCommunity(community);
        IntegrationsManager.getInstance().integrate();
      }
    };

    final String clientAccessToken = getPreferences().getClientAccessToken();
    if (TextUtils.isEmpty(clientAccessToken)) {
      // retry sits before flatMap, so only the token request is retried. It resubscribes after
      // each error with no limit, or not at all when testing, while a failed community request
      // goes to the observer's onError.
      authService.clientCredentials("Basic " + getConfig().getAuthorization())
          .retry(testing ? 0 : Integer.MAX_VALUE)
          .flatMap(new Func1<AccessToken, Observable<Community>>() {
            @Override
            public Observable<Community> call(AccessToken accessToken) {
              getPreferences().setClientAccessToken(accessToken.accessToken);
              return communitiesService.getCommunityWithAuthorization("Bearer " + accessToken.accessToken);
            }
          })
          .subscribe(communityObserver);
    } else {
      communitiesService.getCommunityWithAuthorization("Bearer " + clientAccessToken).subscribe(communityObserver);
    }
  }

  /**
   * Runs only when a user access token is stored, so with no signed-in user the request is
   * skipped.
   */
  private void syncUser() {
    final String accessToken = getPreferences().getAccessToken();
    if (!TextUtils.isEmpty(accessToken)) {
      usersService.getMe().subscribe(new BaseObserver<User>() {
        @Override
        public void onNext(User user) {
          getPreferences().setCurrentUser(user);
        }
      });
    }
  }
}
