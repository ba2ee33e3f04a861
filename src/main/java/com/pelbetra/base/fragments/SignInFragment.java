/*
 * Sign-in screen that logs in by email and password, by Twitter or by Facebook. Every path ends in
 * the shared observer: on success it opens the main screen and finishes the host activity, and on
 * failure it restores the button and shows an error toast. Accent colors come from the current
 * community and are redrawn each time Community.stream emits. The Twitter client and the Facebook
 * CallbackManager are created in onViewCreated, and the CallbackManager gets activity results
 * through onActivityResult. signInSubscription holds the most recent login attempt, and onDestroy
 * releases it together with the community subscription.
 */
package com.pelbetra.base.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.pelbetra.base.R;
import com.pelbetra.base.activities.WelcomeActivity;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.SignInPresenter;
import com.pelbetra.base.rx.FacebookAuthReadObservable;
import com.pelbetra.base.rx.TwitterAuthObservable;
import com.pelbetra.base.utils.AndroidUtil;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SignInFragment extends BaseFragment<SignInPresenter> {
  @BindView(R.id.sign_in) protected TextView signIn;
  @BindView(R.id.email) public AppCompatEditText email;
  @BindView(R.id.password) public AppCompatEditText password;
  @BindView(R.id.sign_in_button) protected AppCompatButton signInButton;

  private Subscription subscription;
  private Subscription signInSubscription;
  private TwitterAuthClient twitterAuth;
  private CallbackManager callbackManager;
  /**
   * Set in onAttach from the host context. The only call routed through it is the forgot-password
   * tap.
   */
  private SignInFragment.Listener listener;

  public interface Listener {
    void showForgotPasswordFragment();
  }

  public static SignInFragment newInstance() {
    return new SignInFragment();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the host does not implement Listener, so hosts must
    // implement it.
    listener = (Listener) context;
  }

  @Override public SignInPresenter onCreatePresenter() {
    return new SignInPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sign_in, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    ButterKnife.bind(this, view);

    // Draws with the current community before subscribing, so the colors are right immediately
    // instead of waiting for the stream to emit.
    redraw(getCurrentCommunity());
    subscription = Community.stream.observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<Community>() {
          @Override public void onNext(Community community) {
            redraw(community);
          }
        });

    // Both are created only once the view exists, so getTwitterAuthClient returns null before
    // onViewCreated.
    twitterAuth = new TwitterAuthClient();
    callbackManager = CallbackManager.Factory.create();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    RxUtil.unsubscribe(subscription, signInSubscription);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Hands the Facebook login result to the CallbackManager that facebook() gave to
    // FacebookAuthReadObservable.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Shared by all three login paths. On both success and failure it restores the button that
   * signin disabled.
   */
  private BaseObserver<User> observer = new BaseObserver<User>() {
    @Override public void onNext(User user) {
      startActivity(IntentFactory.main(getContext()));
      getActivity().finish();
      signInButton.setEnabled(true);
      signInButton.setText(R.string.login_uppercase);
    }

    @Override public void onError(Throwable tr) {
      signInButton.setEnabled(true);
      signInButton.setText(R.string.login_uppercase);
      String errorStr = ResponseError.parse(tr).first();
      // Falls back to a fixed message when the parsed error has no text.
      if (TextUtils.isEmpty(errorStr)) {
        errorStr = "Wrong email/password";
      }
      Toast.makeText(getContext(), errorStr, Toast.LENGTH_SHORT).show();
    }
  };

  @OnClick(R.id.twitter) public void twitter() {
    // Runs only when hosted by WelcomeActivity. Otherwise the tap does nothing.
    if (getActivity() instanceof WelcomeActivity) {
      WelcomeActivity activity = ((WelcomeActivity) getActivity());

      signInSubscription = new TwitterAuthObservable(new TwitterAuthObservable.TwitterAuthWrapper(getTwitterAuthClient()),
          activity).authorize()
          .flatMap(new Func1<TwitterSession, Observable<User>>() {
            @Override public Observable<User> call(TwitterSession twitterSession) {
              // The Twitter session is handed straight to the presenter's signin overload for
              // sessions.
              return getPresenter().signin(twitterSession);
            }
          })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(observer);
    }
  }

  @OnClick(R.id.facebook) public void facebook() {
    if (getActivity() instanceof WelcomeActivity) {
      // The login is started with this fragment and this fragment's callbackManager, which is why
      // onActivityResult forwards results to it.
      signInSubscription = new FacebookAuthReadObservable(this, callbackManager).login()
          .observeOn(AndroidSchedulers.mainThread())
          .flatMap(new Func1<AccessToken, Observable<User>>() {
            @Override public Observable<User> call(AccessToken accessToken) {
              return getPresenter().signin(accessToken);
            }
          })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(observer);
    }
  }

  @OnClick(R.id.sign_in_button) public void signin(Button button) {
    // Disabling the button blocks repeat submissions while the request is pending. The observer
    // enables it again.
    button.setEnabled(false);
    button.setText(R.string.logging_in);

    String email = this.email.getText().toString();
    String password = this.password.getText().toString();
    signInSubscription = getPresenter().signin(email, password)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer);
  }

  @OnClick(R.id.forgot_password) public void forgotPassword(View view) {
    listener.showForgotPasswordFragment();
  }

  public TwitterAuthClient getTwitterAuthClient() {
    return twitterAuth;
  }

  @SuppressLint("RestrictedApi") private void redraw(Community community) {
    // parseColor throws IllegalArgumentException for an unparseable string, so accentColor must be
    // a valid color string.
    int color = Color.parseColor(community.accentColor);

    signIn.setTextColor(color);
    // The same accent color tints the button background and the underlines of both text fields.
    signInButton.setSupportBackgroundTintList(AndroidUtil.colorStateList(color));
    email.setSupportBackgroundTintList(AndroidUtil.editTextColorStateList(color));
    password.setSupportBackgroundTintList(AndroidUtil.editTextColorStateList(color));
  }
}
