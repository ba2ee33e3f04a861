/*
 * Renders a text post, with the author line, the accent-colored bubble, and the title and body
 * text, through a lazily created TextPostHolder. redraw fills these from mPost after the base
 * class redraw. setStyle picks text appearances for each ViewAppearance. setAccentColor,
 * showBubble and hideBubble pass their work to the holder's user and bubble views. The subclasses
 * shown reuse all of this and override only the two layout getters. The methods here read
 * mViewHolder directly, so getViewHolder must have created it first.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;

public class TextPostView extends PostView<TextPostHolder> {
  private TextPostHolder mViewHolder;

  /**
   * The shorter constructors chain down with null attributes and a default style of 0.
   */
  public TextPostView(Context context) {
    this(context, null);
  }

  public TextPostView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextPostView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Creates the holder on first call and returns the same instance afterwards.
   */
  @Override
  public TextPostHolder getViewHolder() {
    if (mViewHolder == null) {
      mViewHolder = new TextPostHolder();
    }

    return mViewHolder;
  }

  @Override
  public int getViewHolderLayout() {
    return R.layout.view_text_post;
  }

  @Override
  public int getPostViewLayout() {
    return R.layout.view_post;
  }

  @Override
  public void redraw() {
    // The base redraw runs first, and this method then overwrites the text-specific parts.
    super.redraw();

    // Without a post, only the base redraw takes effect.
    if (mPost != null) {
      mViewHolder.mUserView.setUser(mPost.user);
      // Shows the creation time formatted by mPrettyTime.
      mViewHolder.mUserView.setDescription(mPrettyTime.format(mPost.createdAt.toDate()));
      mViewHolder.mUserView.setOnUserClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // The listener is read at click time, so a listener set after redraw is still used.
          if (getListener() != null) {
            getListener().user(mViewHolder.mUserView.getUser());
          }
        }
      });

      // Title and body open the comments only when no view_style tag is stored on this view.
      // Otherwise this method attaches no click handler to them.
      if (getTag(R.id.view_style) == null) {
        ButterKnife.apply(mViewHolder.onClickViews, SET_ON_CLICK, new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (getListener() != null) {
              getListener().comments(mPost,false);
            }
          }
        });
      }

      // Recolors the shared bubble drawable with the accent color before it is set as the bubble's
      // background.
      UiUtils.setBubbleViewBackgroundColor((LayerDrawable)mBackgroundBubble, mViewHolder.mBubbleView, mAccentColor);
      // An empty or null like image URL skips loading and leaves the icon as it is.
      if (!TextUtils.isEmpty(mLikeImageUrl)) {
        Glide.with(getContext()).load(mLikeImageUrl).into(mViewHolder.mBubbleView.bubbleIcon);
      }

      // Title and body use the same accent color, listener and font. They differ only in the first
      // of the two trailing flags, true for the title and false for the body.
      renderTextView(mViewHolder.mTitle, mPost.title, getAccentColor(), getListener(), mFixedFont, true, true);
      renderTextView(mViewHolder.mBody, mPost.body, getAccentColor(), getListener(), mFixedFont, false, true);
    }
  }

  /**
   * Styles without a case below get only the base styling. Each case returns this for chaining.
   */
  @Override
  public TextPostView setStyle(ViewAppearance style) {
    super.setStyle(style);

    if (style == ViewAppearance.Post) {
      TextViewCompat.setTextAppearance(mViewHolder.mUserView.mName, R.style.Post_Name_TextAppearance);
      TextViewCompat.setTextAppearance(mViewHolder.mUserView.mUsername, R.style.Post_UserName_TextAppearance);
      TextViewCompat.setTextAppearance(mViewHolder.mUserView.mDescription, R.style.Post_Description_TextAppearance);
      TextViewCompat.setTextAppearance(mViewHolder.mTitle, R.style.Post_Title_TextAppearance);
      TextViewCompat.setTextAppearance(mViewHolder.mBody, R.style.Post_Body_TextAppearance);
    } else if (style == ViewAppearance.Reply) {
      TextViewCompat.setTextAppearance(mViewHolder.mUserView.mName, R.style.Post_Name_TextAppearance);
      TextViewCompat.setTextAppearance(mViewHolder.mUserView.mUsername, R.style.Post_UserName_TextAppearance);
      TextViewCompat.setTextAppearance(mViewHolder.mUserView.mDescription, R.style.Reply_Description_TextAppearance);
      TextViewCompat.setTextAppearance(mViewHolder.mBody, R.style.Reply_Body_TextAppearance);
    } else if (style == ViewAppearance.Comment) {
      TextViewCompat.setTextAppearance(mViewHolder.mUserView.mName, R.style.Comment_Name_TextAppearance);
      TextViewCompat.setTextAppearance(mViewHolder.mUserView.mUsername, R.style.Comment_UserName_TextAppearance);
      TextViewCompat.setTextAppearance(mViewHolder.mUserView.mDescription, R.style.Post_Description_TextAppearance);
      TextViewCompat.setTextAppearance(mViewHolder.mTitle, R.style.Comment_Title_TextAppearance);
      TextViewCompat.setTextAppearance(mViewHolder.mBody, R.style.Comment_Body_TextAppearance);

      // Only the Comment style resizes the user icon, using the post_user_icon_size dimension.
      mViewHolder.mUserView.setImageSizeInDp(R.dimen.post_user_icon_size);
    }

    return this;
  }

  @Override
  public TextPostView setAccentColor(@ColorInt int color) {
    super.setAccentColor(color);

    mViewHolder.mUserView.setAccentColor(color);

    return this;
  }

  @Override
  public TextPostView showBubble() {
    super.showBubble(mViewHolder.mBubbleView);
    return this;
  }

  @Override
  public TextPostView hideBubble(boolean animated) {
    super.hideBubble(mViewHolder.mBubbleView, animated);
    return this;
  }
}
