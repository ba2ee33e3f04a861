/*
 * Card that shows the user behind a like through an inflated UserView. setLike and setCurrentUser
 * both redraw, but the user appears only once both are non-null, so they can be called in either
 * order. The accent color is passed straight on to the UserView.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Like;
import com.pelbetra.base.models.User;

public class LikeView extends CardView {
  private Like mLike;
  private User mCurrentUser;
  private int mAccentColor;

  @BindView(R.id.user_view) protected UserView mUserView;

  public LikeView(Context context) {
    this(context, null);
  }

  public LikeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LikeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater.from(context).inflate(R.layout.view_like, this, true);
    // Binding right after inflation makes mUserView available before any setter runs.
    ButterKnife.bind(this, this);
  }

  public void setLike(Like like) {
    mLike = like;
    redraw();
  }

  public Like getLike() {
    return mLike;
  }

  public User getUser() {
    return mLike != null ? mLike.user : null;
  }

  public void setCurrentUser(User user) {
    mCurrentUser = user;
    redraw();
  }

  public User getCurrentUser() {
    return mCurrentUser;
  }

  public void setUserOnClickListener(View.OnClickListener listener) {
    mUserView.setOnUserClickListener(listener);
  }

  public void setAccentColor(int color) {
    mAccentColor = color;
    mUserView.setAccentColor(color);
  }

  public int getAccentColor() {
    return mAccentColor;
  }

  private void redraw() {
    // Setting either value to null does not clear the UserView; the previously shown user stays
    // visible.
    if (mLike != null && mCurrentUser != null) {
      mUserView.setUser(mLike.user);
    }
  }
}
