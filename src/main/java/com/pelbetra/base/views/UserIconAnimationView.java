/*
 * Full-screen overlay that shows an enlarged user icon over a dimmed backdrop and removes itself
 * from its container once it has faded out. A caller adds it to a parent, using getLayout for
 * match-parent sizing, sets the user and a click listener for the dimmer, and then calls
 * showAnimation. hideAnimation records the parent; when the icon's final scale animation ends,
 * onAnimationEnd takes the view out of that parent.
 */
package com.pelbetra.base.views;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.User;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class UserIconAnimationView extends FrameLayout implements Animator.AnimatorListener {
  @BindView(R.id.dimmer)
  protected View dimmerView;

  @BindView(R.id.user_icon)
  protected AppCompatRoundedImageView userIcon;

  protected Context context;
  protected ViewGroup parent;

  public UserIconAnimationView(@NonNull Context context) {
    this(context, null);
  }

  public UserIconAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserIconAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Inflates the layout into this frame and binds the dimmer and icon before they are touched
    // below. Both start fully transparent, so nothing shows until showAnimation.
    inflate(getContext(), R.layout.view_user_icon_animation, this);
    ButterKnife.bind(this, this);

    this.context = context;

    dimmerView.setAlpha(0.0f);
    userIcon.setAlpha(0.0f);
  }

  public void setUser(User user) {
    // user must be non-null. The icon is loaded with the high_resolution variant rather than the
    // default one.
    Glide.with(context)
        .load(user.icon("high_resolution"))
        .into(userIcon);
  }

  public void setListener(final OnClickListener listener) {
    dimmerView.setOnClickListener(listener);
  }

  public void showAnimation() {
    dimmerView.animate().alpha(0.9f).start();
    userIcon.animate().alpha(1.0f).start();
    // Scaling to 1.5 in both axes starts 100 ms after the fade-in starts.
    userIcon.animate().scaleY(1.5f).setStartDelay(100).start();
    userIcon.animate().scaleX(1.5f).setStartDelay(100).start();
  }

  public void hideAnimation(ViewGroup parent) {
    this.parent = parent;

    dimmerView.animate().alpha(0.0f).start();
    userIcon.animate().alpha(0.0f).start();
    userIcon.animate().scaleY(1.0f).setStartDelay(100).start();
    // Only this last animation carries the listener, so removal happens after the scale back to
    // 1.0 ends, not when the fade finishes.
    userIcon.animate().scaleX(1.0f).setStartDelay(100).setListener(this).start();

  }

  public FrameLayout.LayoutParams getLayout() {
    return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
  }

  @Override
  public void onAnimationStart(Animator animation) {

  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Relies on hideAnimation having set parent first, since only that method registers this
    // listener.
    parent.removeView(this);
  }

  @Override
  public void onAnimationCancel(Animator animation) {

  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }
}
