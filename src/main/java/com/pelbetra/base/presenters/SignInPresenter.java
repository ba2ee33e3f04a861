/*
 * Signs an existing user in with Twitter, email and password, or Facebook. Each signin overload
 * builds the same chain. It authenticates with the Basic authorization from Config and switches to
 * the main thread. It then saves the returned access token in Preferences, fetches the current
 * user and runs mSyncAction to store that user and sync push tokens. Last, it logs a logged_in
 * analytics event whose type names the sign-in method. mSyncAction reads pushTokensService only
 * when it runs, after the constructor has set it.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.Nullable;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.models.AccessToken;
import com.pelbetra.base.models.Credentials;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.AuthService;
import com.pelbetra.base.services.PushTokensService;
import com.pelbetra.base.services.TwitterService;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SignInPresenter extends BasePresenter {
    /**
     * Stores the signed-in user, then syncs push tokens with true. Each overload attaches it
     * before its analytics step, so the user is saved before the event is logged.
     */
    private Action1<User> mSyncAction = new Action1<User>() {
        @Override
        public void call(User user) {
            getPreferences().setCurrentUser(user);
            pushTokensService.sync(true);
        }
    };
    private AuthService authService;
    private TwitterService twitterService;
    private PushTokensService pushTokensService;
    private UsersService usersService;


    public SignInPresenter(ApiService api, Preferences prefs, Config c, UploadManager uM) {
        super(api, prefs, c, uM);
        this.authService = new AuthService(api);
        this.twitterService = new TwitterService(api);
        this.pushTokensService = new PushTokensService(api, prefs);
        this.usersService = new UsersService(api, prefs);
    }

    public Observable<User> signin(TwitterSession twitterSession) {
         // The Twitter session is turned into verify-credentials headers; only the
         // service-provider and credentials-authorization values are forwarded to
         // authenticateTwitter.
         Map<String, String> oAuthHeaders = twitterService.getVerifyCredentialsHeaders(twitterSession);
        final String authorization = "Basic " + getConfig().getAuthorization();
        final String twitterAuthServiceProvider = oAuthHeaders.get("X-Auth-Service-Provider");
        final String twitterAuthCredentialsAuthorization = oAuthHeaders.get("X-Verify-Credentials-Authorization");

        // observeOn puts the token result on the Android main thread, so the flatMap callback that
        // writes Preferences runs there.
        return authService.authenticateTwitter(authorization, twitterAuthServiceProvider, twitterAuthCredentialsAuthorization)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<AccessToken, Observable<User>>() {
                    @Override
                    public Observable<User> call(AccessToken accessToken) {
                        // The token is saved before getMe is called; UsersService was built with
                        // these same Preferences.
                        getPreferences().setAccessToken(accessToken.accessToken);
                        return usersService.getMe();
                    }
                })
                .doOnNext(mSyncAction)
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        Map<String, String> props = new HashMap<String, String>();
                        props.put("type", "twitter");
                        Amplitude.getInstance().logEvent("logged_in", new JSONObject(props));
                    }
                });
    }

    /**
     * username is sent as the identifier in Credentials together with password; the chain is
     * otherwise the same as the Twitter overload.
     */
    public Observable<User> signin(final String username, String password) {
        final String authorization = "Basic " + getConfig().getAuthorization();
        return authService.authenticate(authorization, new Credentials(username, password))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<AccessToken, Observable<User>>() {
                    @Override
                    public Observable<User> call(AccessToken accessToken) {
                        getPreferences().setAccessToken(accessToken.accessToken);
                        return usersService.getMe();
                    }
                })
                .doOnNext(mSyncAction)
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        Map<String, String> props = new HashMap<String, String>();
                        props.put("type", "email");
                        Amplitude.getInstance().logEvent("logged_in", new JSONObject(props));
                    }
                });
    }

    public Observable<User> signin(@Nullable com.facebook.AccessToken facebookToken) {
        // With a null token no request is built, and the method returns null instead of an
        // Observable.
        if (facebookToken != null) {
            final String authorization = "Basic " + getConfig().getAuthorization();
            return authService.authenticateFacebook(authorization, facebookToken.getToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<AccessToken, Observable<User>>() {
                        @Override
                        public Observable<User> call(AccessToken accessToken) {
                            getPreferences().setAccessToken(accessToken.accessToken);
                            return usersService.getMe();
                        }
                    })
                    .doOnNext(mSyncAction)
                    .doOnNext(new Action1<User>() {
                        @Override
                        public void call(User user) {
                            Map<String, String> props = new HashMap<String, String>();
                            // The event type is facebook here, and twitter or email in the other
                            // overloads, so the logged_in events record which sign-in method was
                            // used.
                            props.put("type", "facebook");
                            Amplitude.getInstance().logEvent("logged_in", new JSONObject(props));
                        }
                    });
        }
        return null;
    }
}
