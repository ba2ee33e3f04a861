/*
 * Shows the community's branding for a few seconds and then opens the welcome screen, passing on
 * the launch intent's extras. The three-second timer starts in onStart when a client access token
 * is stored. It also restarts, with a redraw of both images, whenever the community stream emits.
 * A notification launch for a signed-in user can close the screen at once, and the timer is
 * cancelled on stop and on destroy.
 */
package com.pelbetra.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.services.FirebaseMessagingService;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SplashActivity extends BaseActivity {

  /**
   * Delay in milliseconds before the welcome screen opens; each runRunnable call starts it over.
   */
  private static final long DURATION = 3000L;

  @BindView(R.id.app_icon)
  protected AppCompatRoundedImageView appIconImageView;
  @BindView(R.id.image_view) protected ImageView imageView;

  protected Handler handler;
  protected Runnable runnable;
  protected Subscription subscription;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    ButterKnife.bind(this);

    runnable = createRunnable();
    handler = new Handler(Looper.getMainLooper());

    redraw();
    Amplitude.getInstance().logEvent("splash_viewed");

    // Each new community redraws the branding and restarts the countdown, whether or not a token
    // is stored.
    subscription = Community.stream
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Community>() {
          @Override public void call(Community community) {
            redraw();
            runRunnable();
          }
        });

    // When the notification handler reports that it handled the launch, the splash closes at once.
    // Because finish() is called within onCreate, onStart does not run and no timer starts.
    // Signed out, the launch takes the usual way to the welcome screen (main needs a user).
    if (getCurrentUser() != null && FirebaseMessagingService.processFirebaseIntent(this)) {
      finish();
    }
  }

  @Override public void onStart() {
    super.onStart();

    // With no client access token stored, the timer waits for the community stream to emit.
    if (!TextUtils.isEmpty(getPreferences().getClientAccessToken())) {
      runRunnable();
    }
  }

  @Override public void onStop() {
    super.onStop();

    // Cancels the pending hand-off while the screen is hidden. onStart or a community emission
    // schedules it again with the full delay.
    handler.removeCallbacks(runnable);
  }

  @Override public void onDestroy() {
    super.onDestroy();

    RxUtil.unsubscribe(subscription);
    handler.removeCallbacks(runnable);
  }

  @Override public boolean onUnauthorized() {
    return false;
  }

  private Runnable createRunnable() {
    return new Runnable() {
      @Override public void run() {
        Intent start = IntentFactory.welcome(SplashActivity.this);
        // Copies all launch extras so the welcome screen receives the same extras this screen was
        // opened with.
        if (getIntent().getExtras() != null) {
          start.putExtras(getIntent().getExtras());
        }

        startActivity(start);
        // Zero animation resources make the switch happen with no transition.
        overridePendingTransition(0, 0);
        finish();
      }
    };
  }

  private void runRunnable() {
    // Removing first keeps at most one pending run, so repeated calls push the hand-off back
    // instead of stacking it.
    handler.removeCallbacks(runnable);
    handler.postDelayed(runnable, DURATION);
  }

  /**
   * Uses Glide to load the current community's high-resolution loading_image asset and its square
   * icon.
   */
  private void redraw() {
    Community community = getCurrentCommunity();

    Glide.with(this)
        .load(community.asset("loading_image", "high_resolution"))
        .into(imageView);

    Glide.with(this)
      .load(community.icon("square"))
      .into(appIconImageView);
  }
}
