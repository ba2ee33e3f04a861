/*
 * Runs the welcome screen, where a visitor joins a community by email, Twitter or Facebook, or
 * signs in. The presenter loads the community and calls onCommunityLoaded, which restyles the
 * screen for an open or closed community. Social logins go through the presenter and come back as
 * socialSuccess, which opens the join screen, or socialError. The sign-in and forgot-password
 * fragments share one container, and showContainer and hideContainer animate it in and out while
 * swapping the button row. Only one AnimatorSet, held in animator, runs at a time, and each
 * transition cancels the one before it.
 */
package com.pelbetra.base.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.pelbetra.base.R;
import com.pelbetra.base.animation.BaseAnimatorListener;
import com.pelbetra.base.contracts.WelcomeContract;
import com.pelbetra.base.fragments.ForgotPasswordFragment;
import com.pelbetra.base.fragments.SignInFragment;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.presenters.WelcomePresenter;
import com.pelbetra.base.rx.FacebookAuthReadObservable;
import com.pelbetra.base.utils.AndroidUtil;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import rx.functions.Func1;

public class WelcomeActivity extends BaseActivity<WelcomeContract.Presenter> implements WelcomeContract.View, ForgotPasswordFragment.Listener, SignInFragment.Listener {

    private static final long ANIMATION_DURATION = 250;

    @BindView(R.id.login)
    protected TextView loginTextView;
    @BindView(R.id.closed_community)
    protected TextView closedCommunityTextView;
    @BindView(R.id.app_icon)
    protected AppCompatRoundedImageView appIconImageView;
    @BindView(R.id.image_view)
    protected ImageView backgroundImageView;
    @BindView(R.id.twitter)
    protected Button twitterButton;
    @BindView(R.id.facebook)
    protected Button facebookButton;
    @BindView(R.id.email)
    protected Button emailButton;
    @BindView(R.id.button_container)
    protected LinearLayout buttonContainer;
    @BindView(R.id.fragment_container)
    protected FrameLayout fragmentContainer;

    /**
     * Both fragments are created once in onCreate and reused on every showContainer call.
     */
    protected Fragment signInFragment;
    protected Fragment forgotPasswordFragment;

    /**
     * Set to an empty AnimatorSet in onCreate so the first cancel() has an object to act on.
     */
    private AnimatorSet animator;

    /**
     * These auth clients are created in onCreate and must exist before onActivityResult, which
     * forwards login results to them.
     */
    private TwitterAuthClient twitterAuth;
    private CallbackManager facebookAuth;

    @Override
    public WelcomeContract.Presenter onCreatePresenter() {
        return new WelcomePresenter(getApiService(), getPreferences(), getConfig(), getUploadManager(), this);
    }



// ===========================================================
// Overridden methods from superclasses
// ===========================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        Amplitude.getInstance().logEvent("welcome_viewed");

        getPresenter().onViewAttached();

        animator = new AnimatorSet();

        signInFragment = SignInFragment.newInstance();
        forgotPasswordFragment = ForgotPasswordFragment.newInstance();

        twitterAuth = new TwitterAuthClient();
        facebookAuth = CallbackManager.Factory.create();

        // A stored access token skips straight to the main screen. onCreate keeps running after
        // skip(), so loadCommunity is still called. Without a stored user (main needs one), it stays.
        if (!TextUtils.isEmpty(getPreferences().getAccessToken()) && getCurrentUser() != null) {
            skip();
        }

        getPresenter().loadCommunity();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        getPresenter().onViewDestroyed();
    }



    @Override
    public void onBackPressed() {
        //Close and leave
        moveTaskToBack(true);
    }



    @Override
    public boolean onUnauthorized() {
        // Replaces the base hook with a plain false, so this screen adds no unauthorized handling
        // of its own.
        return false;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Twitter always sees the result. Only when Facebook's CallbackManager reports the result
        // as not its own does it reach the base class.
        twitterAuth.onActivityResult(requestCode, resultCode, data);

        if (!facebookAuth.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    public void onCommunityLoaded(Community community) {
        redraw(community);
    }



    @Override
    public void socialSuccess(String provider) {
        startActivity(IntentFactory.join(this, provider));
    }



    @Override
    public void socialError(Throwable e) {
        showToast(e.getMessage());
    }



// ===========================================================
// Methods
// ===========================================================

    @OnClick(R.id.email)
    public void email(View v) {
        startActivity(IntentFactory.join(this, "email"));
    }



    @OnClick(R.id.twitter)
    public void twitter(View v) {
        getPresenter().onTwitter(twitterAuth, this);
    }



    @OnClick(R.id.facebook)
    public void facebook(View v) {
        // The Facebook access token is mapped to true, so the presenter receives only a success
        // signal and never the token itself.
        getPresenter().onFacebook(new FacebookAuthReadObservable(this, facebookAuth).login().map(
                new Func1<AccessToken, Object>() {
                               @Override
                               public Object call(AccessToken accessToken) {
                                   return true;
                               }
                           }
                )
        );
    }



    @OnClick(R.id.login)
    public void login(View v) {
        showContainer(signInFragment);
    }



    @OnClick(R.id.dismiss)
    public void dismiss(View v) {
        hideContainer();
    }



    @Override
    public void showLoginFragment() {
        showContainer(signInFragment);
    }



    @Override
    public void showForgotPasswordFragment() {
        showContainer(forgotPasswordFragment);
    }



// ===========================================================
// Private methods
// ===========================================================

    protected void hideContainer() {
        // Cancelling a running transition also fires its end listener, so a cancelled hide still
        // sets the container GONE.
        animator.cancel();

        AndroidUtil.hideKeyboard(this);

        ObjectAnimator showButtons = ObjectAnimator.ofFloat(buttonContainer, "alpha", 0, 1);
        // If the buttons are already visible the fade-in takes 0 ms and is effectively a jump.
        // From fully hidden it takes 500 ms.
        showButtons.setDuration(buttonContainer.getAlpha() > 0 ? 0 : 500);

        ObjectAnimator translate = ObjectAnimator.ofFloat(fragmentContainer, "translationY", 0, fragmentContainer.getMeasuredHeight());
        translate.setDuration(ANIMATION_DURATION);
        // The container slides down by its measured height and fades out 100 ms after the buttons
        // start returning, then goes GONE at the end.
        translate.setStartDelay(100);

        ObjectAnimator fade = ObjectAnimator.ofFloat(fragmentContainer, "alpha", 1, 0);
        fade.setDuration(ANIMATION_DURATION);
        fade.setStartDelay(100);

        animator = new AnimatorSet();
        animator.playTogether(showButtons, translate, fade);

        animator.addListener(new BaseAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fragmentContainer.setVisibility(View.GONE);
            }
        });

        animator.start();
    }



    protected void showContainer(Fragment fragment) {
        animator.cancel();

        //Hide the buttons
        ObjectAnimator hideLoginButton = ObjectAnimator.ofFloat(buttonContainer, "alpha", 1, 0);
        // If the buttons are already hidden, as when switching from sign-in to forgot password,
        // their fade takes 0 ms instead of 100.
        hideLoginButton.setDuration(buttonContainer.getAlpha() > 0 ? 100 : 0);


        AnimatorSet containerOut = new AnimatorSet();
        containerOut.setDuration(ANIMATION_DURATION);

        //Hide the current container fragment
        ObjectAnimator hideContainer = ObjectAnimator.ofFloat(fragmentContainer, "translationY", 0, fragmentContainer.getMeasuredHeight());
        ObjectAnimator fade = ObjectAnimator.ofFloat(fragmentContainer, "alpha", 1, 0);
        containerOut.playTogether(hideContainer, fade);

        //Swap fragments
        AnimatorSet containerIn = new AnimatorSet();
        containerIn.setDuration(ANIMATION_DURATION);
        containerIn.playTogether(ObjectAnimator.ofFloat(fragmentContainer, "translationY", fragmentContainer.getMeasuredHeight(), 0), ObjectAnimator.ofFloat(fragmentContainer, "alpha", 0, 1));
        containerIn.addListener(new BaseAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The fragment is swapped when the slide-in starts, after the old content has
                // faded out. commitNow applies the swap at once, so the new fragment's views exist
                // before it becomes visible.
                getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), fragment).commitNow();
                fragmentContainer.setVisibility(View.VISIBLE);
            }
        });


        AnimatorSet container = new AnimatorSet();
        container.playSequentially(containerOut, containerIn);


        //Synchronize the fragment transition, from the button animation to the fragment animation
        animator = new AnimatorSet();
        // The button fade runs alongside the whole out-then-in sequence, so the buttons and
        // container move in step.
        animator.playTogether(hideLoginButton, container);

        animator.addListener(new BaseAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The email fields are null-checked because the fragment's views may not be bound.
                // Focus goes to the first field before the keyboard is shown for whatever view
                // holds focus.
                if (fragment instanceof SignInFragment) {
                    SignInFragment signInFragment = (SignInFragment)fragment;

                    if (signInFragment.email != null) {
                        signInFragment.email.requestFocus();
                    }
                } else if (fragment instanceof ForgotPasswordFragment) {
                    ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment)fragment;

                    if (forgotPasswordFragment.emailAddress != null) {
                        forgotPasswordFragment.emailAddress.requestFocus();
                    }
                }
                AndroidUtil.showKeyboard(getCurrentFocus());
            }
        });

        animator.start();
    }



    private void redraw(Community community) {
        // The background uses the community's "loading_image" asset at "high_resolution", and the
        // icon uses community.icon(); Glide loads both into their image views.
        Glide.with(this).load(community.asset("loading_image", "high_resolution")).into(backgroundImageView);
        Glide.with(this).load(community.icon()).into(appIconImageView);

        // Open communities hide the closed notice and use the join labels. Closed ones show the
        // notice and use the _closed variants of each label.
        if (community.open) {
            closedCommunityTextView.setVisibility(View.GONE);
            emailButton.setText(R.string.join_with_email);
            twitterButton.setText(R.string.join_with_twitter);
            facebookButton.setText(R.string.join_with_facebook);
        } else {
            closedCommunityTextView.setVisibility(View.VISIBLE);
            emailButton.setText(R.string.join_with_email_closed);
            twitterButton.setText(R.string.join_with_twitter_closed);
            facebookButton.setText(R.string.join_with_facebook_closed);
        }

        // Both strings are passed through Html.fromHtml, so any markup in the resources is
        // rendered.
        loginTextView.setText(Html.fromHtml(getString(R.string.have_account)));
        closedCommunityTextView.setText(Html.fromHtml(getString(R.string.closed_community)));
    }



    private void skip() {
        // Passing 0 for both animations asks for no transition animation when switching to the
        // main screen.
        overridePendingTransition(0, 0);

        Intent intent = IntentFactory.main(this);
        // The extras this activity was launched with are forwarded to the main screen so they are
        // not lost by the skip.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }

        startActivity(intent);
        finish();
    }

}
