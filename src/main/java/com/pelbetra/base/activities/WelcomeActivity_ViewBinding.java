/*
 * Wires the views of a WelcomeActivity layout into the activity's fields and sends clicks on five
 * of them to activity methods, using ButterKnife's lookup helpers. The constructor finds each view
 * by id in a source view and casts it to the type of its field. It puts debounced click listeners
 * on the background image, login, email, twitter and facebook views, and keeps those five views so
 * unbind can detach them. unbind clears the fields and the listeners, and it works only once per
 * binding, because a second call finds the target null and throws.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a repeated unbind is detected.
   */
  private WelcomeActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; each clickable view below has a
   * field like this.
   */
  private View imageViewClickView;

  private View loginClickView;

  private View emailClickView;

  private View twitterClickView;

  private View facebookClickView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Binds against the window's decor view, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // One lookup serves both the field and the click handler, and the description names both, so
    // if the id is missing the failure says which members needed it.
    view = Utils.findRequiredView(source, R.id.image_view, "field 'backgroundImageView' and method 'dismiss'");
    target.backgroundImageView = Utils.castView(view, R.id.image_view, "field 'backgroundImageView'", ImageView.class);
    imageViewClickView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so quick repeated taps don't call dismiss several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss(p0);
      }
    });
    target.appIconImageView = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIconImageView'", AppCompatRoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'loginTextView' and method 'login'");
    target.loginTextView = Utils.castView(view, R.id.login, "field 'loginTextView'", TextView.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    target.closedCommunityTextView = Utils.findRequiredViewAsType(source, R.id.closed_community, "field 'closedCommunityTextView'", TextView.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'buttonContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.email, "field 'emailButton' and method 'email'");
    target.emailButton = Utils.castView(view, R.id.email, "field 'emailButton'", Button.class);
    emailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.email(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter, "field 'twitterButton' and method 'twitter'");
    target.twitterButton = Utils.castView(view, R.id.twitter, "field 'twitterButton'", Button.class);
    twitterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "field 'facebookButton' and method 'facebook'");
    target.facebookButton = Utils.castView(view, R.id.facebook, "field 'facebookButton'", Button.class);
    facebookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebook(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind fails here instead of running into the already-nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so afterwards the binding holds no reference to the activity.
    this.target = null;

    target.fragmentContainer = null;
    target.backgroundImageView = null;
    target.appIconImageView = null;
    target.loginTextView = null;
    target.closedCommunityTextView = null;
    target.buttonContainer = null;
    target.emailButton = null;
    target.twitterButton = null;
    target.facebookButton = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable.
    imageViewClickView.setOnClickListener(null);
    imageViewClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    emailClickView.setOnClickListener(null);
    emailClickView = null;
    twitterClickView.setOnClickListener(null);
    twitterClickView = null;
    facebookClickView.setOnClickListener(null);
    facebookClickView = null;
  }
}
