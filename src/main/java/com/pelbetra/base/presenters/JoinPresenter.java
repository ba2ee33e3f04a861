/*
 * Registers a new account by email, Twitter or Facebook, then signs the new user in and loads
 * their profile, all as one Observable chain returned by join. The steps run in a fixed order.
 * First comes a register call, then an authenticate call for the same provider. The returned
 * access token is then stored in Preferences, and the current user is fetched through
 * UsersService, which shares those Preferences. A final side-effect step tracks a registration
 * attribution event, sets the terms-acceptance date, stores the user and syncs push tokens.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.Nullable;

import com.facebook.AccessToken;
import com.pelbetra.base.models.Credentials;
import com.pelbetra.base.models.Registration;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.AuthService;
import com.pelbetra.base.services.PushTokensService;
import com.pelbetra.base.services.TwitterService;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.IntegrationsManager;
import com.pelbetra.base.utils.Preferences;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class JoinPresenter extends BasePresenter {
    private AuthService authService;
    private PushTokensService pushTokensService;
    private TwitterService twitterService;
    private UsersService usersService;

    public JoinPresenter(ApiService api, Preferences prefs, Config c, UploadManager uM) {
        super(api, prefs, c, uM);
        this.authService = new AuthService(api);
        this.pushTokensService = new PushTokensService(api, prefs);
        this.twitterService = new TwitterService(api);
        this.usersService = new UsersService(api, prefs);
    }

    /**
     * Twitter takes precedence when both a Twitter session and a Facebook token are given; with
     * neither, the email and password are used. The same precedence is applied again in the
     * authenticate step and in the tracked type, so the three always agree.
     */
    public Observable<User> join(final String name, final String email, final String username, final String password, final String age, final @Nullable TwitterSession twitterSession, final @Nullable AccessToken facebookToken) {
        Registration r = new Registration();
        r.setUser(name, email, username, password, age);

        // Registration is sent with the client access token as a Bearer header, while the later
        // authenticate step uses the Basic authorization from Config.
        String clientAuth = "Bearer " + this.getPreferences().getClientAccessToken();
        final String authorization = "Basic " + this.getConfig().getAuthorization();
        // The verify-credentials headers are requested even when twitterSession is null; the two
        // values read from them are sent only on the Twitter branches.
        Map<String, String> oAuthHeaders = twitterService.getVerifyCredentialsHeaders(twitterSession);
        final String twitterAuthServiceProvider = oAuthHeaders.get("X-Auth-Service-Provider");
        final String twitterAuthCredentialsAuthorization = oAuthHeaders.get("X-Verify-Credentials-Authorization");

        Observable<User> registerObservable;
        if (twitterSession != null) {
            // The numeric Twitter user id is converted to a string and sent with the session's
            // user name, token and secret.
            r.setTwitter(String.valueOf(twitterSession.getUserId()), twitterSession.getUserName(), twitterSession.getAuthToken().token, twitterSession.getAuthToken().secret);
            registerObservable = this.authService.registerTwitter(clientAuth, twitterAuthServiceProvider, twitterAuthCredentialsAuthorization, r);
        } else if (facebookToken != null) {
            r.setFacebook(facebookToken.getUserId(), facebookToken.getToken());
            registerObservable = this.authService.registerFacebook(clientAuth, r);
        } else {
            registerObservable = this.authService.registerEmail(clientAuth, r);
        }

        // observeOn moves the registration result to the Android main thread, so the first flatMap
        // callback runs there.
        return registerObservable
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<User, Observable<com.pelbetra.base.models.AccessToken>>() {
                    @Override
                    public Observable<com.pelbetra.base.models.AccessToken> call(User user) {
                        // The registered User is not used here; its arrival only means
                        // registration succeeded before authentication for the same provider
                        // starts.
                        if (twitterSession != null) {
                            return authService.authenticateTwitter(authorization, twitterAuthServiceProvider, twitterAuthCredentialsAuthorization);
                        } else if (facebookToken != null) {
                            return authService.authenticateFacebook(authorization, facebookToken.getToken());
                        } else {
                            return authService.authenticate(authorization, new Credentials(email, password));
                        }
                    }
                })
                .flatMap(new Func1<com.pelbetra.base.models.AccessToken, Observable<User>>() {
                    @Override
                    public Observable<User> call(com.pelbetra.base.models.AccessToken accessToken) {
                        // The new access token is written to Preferences before getMe is called;
                        // UsersService was built with these same Preferences.
                        getPreferences().setAccessToken(accessToken.accessToken);
                        return usersService.getMe();
                    }
                })
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        Map<String, String> attributes = new HashMap<String, String>();
                        // The type follows the registration precedence: for example, a null
                        // Twitter session with a Facebook token gives facebook, and both null
                        // gives email.
                        attributes.put(
                                "type",
                                twitterSession == null ? facebookToken == null ? "email" : "facebook" : "twitter"
                        );
                        IntegrationsManager.getInstance().trackAttributionEvent(IntegrationsManager.AttributionEvent.REGISTRATION, attributes);
                        // When the current community forces terms of service, the last-accepted
                        // date is cleared to null; otherwise it is set to the current time.
                        if (getPreferences().getCurrentCommunity().forcedTermsOfService) {
                            getPreferences().setLastAcceptedTerms(null);
                        } else {
                            getPreferences().setLastAcceptedTerms(DateTime.now());
                        }
                        // The user from getMe is stored as the current user before push tokens are
                        // synced with true.
                        getPreferences().setCurrentUser(user);
                        pushTokensService.sync(true);
                    }
                });
    }
}
