/*
 * Shows the signed-in user's profile, email, linked Twitter and Facebook accounts and the app
 * version, and routes each settings row tap to an edit dialog, another screen, a browser page or a
 * presenter call. Rx chains started by taps go into one CompositeSubscription. A separate
 * subscription to the application event stream redraws the user info on every USER_UPDATE event,
 * and onDestroy releases both. The Twitter and Facebook rows toggle: an existing provider account
 * is deleted, otherwise the provider's login runs and its credentials go to createProviderAccount.
 * The shared progressDialog is shown before network work and dismissed by the callback that ends
 * the chain, often userSubscriber or errorSubscriber.
 */
package com.pelbetra.base.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.pelbetra.base.PotatoApplication;
import com.pelbetra.base.R;
import com.pelbetra.base.activities.BaseActivity;
import com.pelbetra.base.activities.SettingsActivity;
import com.pelbetra.base.dialogs.EditTextDialogBuilder;
import com.pelbetra.base.dialogs.ResetPasswordDialogBuilder;
import com.pelbetra.base.models.ProviderAccount;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.models.Success;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApplicationEvent;
import com.pelbetra.base.presenters.SettingsPresenter;
import com.pelbetra.base.rx.FacebookAuthReadObservable;
import com.pelbetra.base.rx.TwitterAuthObservable;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SettingsFragment extends BaseFragment<SettingsPresenter> {
  /**
   * The help row opens this page in a browser.
   */
  public static final String HELP_DESK_URL = "http://help.community.example";
  private static final String ABOUT_URL = "http://community.example";

  /**
   * Typed as Checkable, so the layout may use any checkable widget. setupTwitter and setupFacebook
   * set it from whether the user has that provider account, and a successful unlink clears it.
   */
  @BindView(R.id.settings_switch_twitter) protected Checkable checkableTwitter;
  @BindView(R.id.settings_switch_facebook) protected Checkable checkableFacebook;

  @BindView(R.id.user_icon) protected AppCompatRoundedImageView userIcon;
  @BindView(R.id.star) protected ImageView star;
  @BindView(R.id.username) protected TextView username;
  @BindView(R.id.name) protected TextView name;
  @BindView(R.id.settings_email) protected TextView email;

  @BindView(R.id.version) protected TextView version;

  /**
   * Holds the subscription of every chain started from a click, so onDestroy cancels pending
   * dialogs and requests together.
   */
  protected CompositeSubscription subscriptions;
  /**
   * Kept apart from subscriptions because it is created in onCreate and must last until onDestroy,
   * not just for one click.
   */
  protected Subscription userSubscription;

  /**
   * One shared dialog: each click that starts network work replaces it, and the shared callbacks
   * dismiss whichever one is current. Their null checks cover a chain that fails before any dialog
   * was shown.
   */
  protected ProgressDialog progressDialog;

  public static SettingsFragment newInstance() {
    return new SettingsFragment();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    subscriptions = new CompositeSubscription();

    // The event is only a signal. The user is re-read through getCurrentUser, and the redraw runs
    // on the main thread because it touches views.
    userSubscription =
        PotatoApplication.stream
            .filter(new Func1<ApplicationEvent, Boolean>() {
              @Override public Boolean call(ApplicationEvent applicationEvent) {
                return applicationEvent == ApplicationEvent.USER_UPDATE;
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<ApplicationEvent>() {
              @Override public void onNext(ApplicationEvent applicationEvent) {
                setupUserInfo(getCurrentUser());
              }
            });
  }

  @Override public SettingsPresenter onCreatePresenter() {
    return new SettingsPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings, container, false);
    // Binding happens before the view is returned, so the bound fields are set by the time
    // onViewCreated fills them.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // Fills the screen from the cached user. Later refreshes come from USER_UPDATE events and from
    // userSubscriber.
    setupUserInfo(getCurrentUser());
    setupVersionInfo();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Unsubscribing stops late callbacks from touching views or the context after the fragment is
    // destroyed.
    RxUtil.unsubscribe(subscriptions);
    RxUtil.unsubscribe(userSubscription);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The Facebook login in onClickFacebook is started with this fragment, so its result arrives
    // here and must be passed to the activity's CallbackManager.
    getFacebookAuthClient().onActivityResult(requestCode, resultCode, data);
  }

  @OnClick({
      R.id.settings_twitter, R.id.settings_facebook, R.id.settings_email, R.id.settings_email_button,
      R.id.settings_notifications, R.id.settings_notifications_button, R.id.settings_password,
      R.id.settings_password_button, R.id.settings_about, R.id.settings_terms,
      R.id.settings_privacy_policy, R.id.settings_help, R.id.settings_log_out,
      R.id.settings_licenses
  }) public void onClick(View view) {
    // Each row and its trailing button share a case, so either tap does the same thing.
    switch (view.getId()) {
      case R.id.settings_twitter:
        onClickTwitter();
        break;
      case R.id.settings_facebook:
        onClickFacebook();
        break;
      case R.id.settings_email_button:
      case R.id.settings_email:
        // The dialog emits the entered address. A progress dialog is shown on the main thread,
        // then updateEmail runs. userSubscriber gets the updated user, and errorSubscriber gets
        // any failure.
        subscriptions.add(new EditTextDialogBuilder(getContext())
            .title(getString(R.string.email))
            .currentValue(getCurrentUser().email)
            .placeholder(getString(R.string.email))
            .inputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            .singleline(true)
            .build()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new Action1<String>() {
              @Override public void call(String value) {
                // Shown in doOnNext, so it appears only after the user confirms a value, not when
                // the edit dialog opens.
                progressDialog = ProgressDialog.show(getContext(), null, "Processing...");
              }
            })
            .flatMap(new Func1<String, Observable<User>>() {
              @Override public Observable<User> call(String email) {
                return getPresenter().updateEmail(email);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userSubscriber, errorSubscriber));
        break;
      case R.id.settings_notifications_button:
      case R.id.settings_notifications:
        startActivity(IntentFactory.mobileNotifications(getContext()));
        break;
      case R.id.settings_password_button:
      case R.id.settings_password:
        // The user only confirms here; nothing is typed. The reset is requested for the current
        // user's email as it is at that moment. The result is shown only as a toast, with no
        // progress dialog.
        subscriptions.add(new ResetPasswordDialogBuilder(getContext())
            .build()
            .flatMap(new Func1<Void, Observable<Success>>() {
              @Override public Observable<Success> call(Void nothing) {
                String email = getCurrentUser().email;
                return getPresenter().resetPassword(email);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<Success>() {
              @Override public void onNext(Success success) {
                Toast.makeText(getContext(), R.string.reset_password_success, Toast.LENGTH_SHORT)
                    .show();
              }

              @Override public void onError(Throwable throwable) {
                // Shows the first message parsed from the error response.
                Toast.makeText(getContext(), ResponseError.parse(throwable).first(),
                    Toast.LENGTH_SHORT).show();
              }
            }));
        break;
      case R.id.settings_about:
        startActivity(IntentFactory.browser(getContext(), ABOUT_URL));
        break;
      case R.id.settings_help:
        startActivity(IntentFactory.browser(getContext(), HELP_DESK_URL));
        break;
      case R.id.settings_terms:
        startActivity(IntentFactory.terms(getContext(), true));
        break;
      case R.id.settings_privacy_policy:
        startActivity(IntentFactory.privacyPolicy(getContext()));
        break;
      case R.id.settings_licenses:
        startActivity(IntentFactory.licenses(getContext()));
        break;
      case R.id.settings_log_out:
        // The event is logged before logout is handed to the host activity's onUnauthorized. The
        // cast requires a BaseActivity host.
        Amplitude.getInstance().logEvent("logged_out");
        ((BaseActivity) getActivity()).onUnauthorized();
        break;
      default:
        break;
    }
  }

  private void onClickTwitter() {
    // The last two arguments make the dialog indeterminate and not cancelable, so the user cannot
    // tap again while the toggle is running.
    progressDialog = ProgressDialog.show(getContext(), null, "Processing", true, false);
    // A non-null provider entry means the account is linked, so this tap unlinks it. A null entry
    // means this tap links it.
    ProviderAccount twitter = getCurrentUser().provider("twitter");
    if (twitter != null) {
      subscriptions.add(getPresenter().deleteProviderAccount(twitter.id)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<User>() {
            @Override public void call(User user) {
              // Only the switch is cleared. The returned user is not used to redraw the rest of
              // the screen.
              checkableTwitter.setChecked(false);
              progressDialog.dismiss();
            }
          }, errorSubscriber));
    } else {
      // Authorizes through the activity's Twitter client. The session's user id, token and secret
      // are then sent to the presenter. userSubscriber redraws, and setupTwitter checks the switch
      // if the returned user has a twitter provider.
      subscriptions.add(new TwitterAuthObservable(
          new TwitterAuthObservable.TwitterAuthWrapper(getTwitterAuthClient()), getActivity()
      )
          .authorize()
          .flatMap(new Func1<TwitterSession, Observable<User>>() {
            @Override public Observable<User> call(TwitterSession twitterSession) {
              String provider = "twitter";
              String userId = String.valueOf(twitterSession.getUserId());
              String authToken = twitterSession.getAuthToken().token;
              String secret = twitterSession.getAuthToken().secret;
              return getPresenter().createProviderAccount(provider, userId, authToken, secret);
            }
          })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(userSubscriber, errorSubscriber));
    }
  }

  private TwitterAuthClient getTwitterAuthClient() {
    // The cast requires the host to be SettingsActivity, which owns the auth client.
    return ((SettingsActivity) getActivity()).getTwitterAuthClient();
  }

  private void onClickFacebook() {
    progressDialog = ProgressDialog.show(getContext(), null, "Processing", true, false);
    ProviderAccount facebook = getCurrentUser().provider("facebook");
    if (facebook != null) {
      subscriptions.add(getPresenter().deleteProviderAccount(facebook.id)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<User>() {
            @Override public void call(User user) {
              checkableFacebook.setChecked(false);
              progressDialog.dismiss();
            }
          }, errorSubscriber));
    } else {
      // Same flow as Twitter, but the login uses the activity's CallbackManager, whose result
      // comes back through onActivityResult.
      subscriptions.add(new FacebookAuthReadObservable(this, getFacebookAuthClient()).login()
          .observeOn(AndroidSchedulers.mainThread())
          .flatMap(new Func1<AccessToken, Observable<User>>() {
            @Override public Observable<User> call(AccessToken accessToken) {
              String provider = "facebook";
              String userId = String.valueOf(accessToken.getUserId());
              String authToken = accessToken.getToken();
              // Facebook access tokens have no secret part, so this argument is left empty.
              String secret = "";
              return getPresenter().createProviderAccount(provider, userId, authToken, secret);
            }
          })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(userSubscriber, errorSubscriber));
    }
  }

  private CallbackManager getFacebookAuthClient() {
    return ((SettingsActivity) getActivity()).getFacebookAuthClient();
  }

  private void setupUserInfo(User user) {
    setupProfileInfo(user);
    setupEmail(user);
    setupTwitter(user);
    setupFacebook(user);
  }

  private void setupProfileInfo(User user) {
    // An empty icon URL skips the load, so the view keeps whatever image it already shows.
    if (!TextUtils.isEmpty(user.icon())) {
      Glide.with(getContext()).load(user.icon()).into(userIcon);
    }
    name.setText(user.name);
    username.setText(user.getUsernameDisplay());
    // The star is shown only for verified users and is removed from layout otherwise.
    star.setVisibility(user.verified ? View.VISIBLE : View.GONE);
  }

  private void setupEmail(User user) {
    email.setText(user.email);
  }

  private void setupTwitter(User user) {
    checkableTwitter.setChecked(user.provider("twitter") != null);
  }

  private void setupFacebook(User user) {
    checkableFacebook.setChecked(user.provider("facebook") != null);
  }

  private void setupVersionInfo() {
    // The version name and number are fixed literals formatted into the string resource, not read
    // from the package.
    version.setText(getString(R.string.version, "1.17", 86));
  }

  /**
   * Success path for email updates and account linking. It dismisses any progress dialog and
   * redraws all sections from the returned user, not the cached one.
   */
  @SuppressWarnings("FieldCanBeLocal") private Action1<User> userSubscriber = new Action1<User>() {
    @Override public void call(User user) {
      if (progressDialog != null) progressDialog.dismiss();
      setupUserInfo(user);
    }
  };

  @SuppressWarnings("FieldCanBeLocal")
  private Action1<Throwable> errorSubscriber = new Action1<Throwable>() {
    @Override public void call(Throwable throwable) {
      if (progressDialog != null) progressDialog.dismiss();
      Toast.makeText(getContext(), ResponseError.parse(throwable).first(), Toast.LENGTH_SHORT)
          .show();
    }
  };
}
