/*
 * Displays a post that carries an image. On redraw it loads the media and the like icon with
 * Glide, wires click listeners and renders the title and body. It also sets the image's minimum
 * height from the post's media aspect ratio. A size change recomputes that height through
 * postSizeChange. setStyle, setAccentColor and the bubble methods read mViewHolder directly, so
 * they rely on getViewHolder having created it first.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;

public class ImagePostView extends PostView<ImagePostHolder> {
  /**
   * Created on the first getViewHolder call and reused afterwards.
   */
  protected ImagePostHolder mViewHolder;

  public ImagePostView(Context context) {
    this(context, null);
  }
  public ImagePostView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  public ImagePostView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onSizeChanged(final int width, final int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);

    // The height is recomputed for the new width only when the posted task runs, and only if a
    // post is set by then.
    postSizeChange(new Runnable() {
      @Override public void run() {
        if (mPost != null) {
          layoutMedia(width);
        }
      }
    });
  }

  // PostView

  @Override public ImagePostHolder getViewHolder() {
    if (mViewHolder == null) {
      mViewHolder = new ImagePostHolder();
    }
    return mViewHolder;
  }

  @Override public int getViewHolderLayout() {
    return R.layout.view_image_post;
  }

  @Override public int getPostViewLayout() {
    return R.layout.view_post;
  }

  // PostView::Appearance

  @Override public ImagePostView setStyle(ViewAppearance style) {
    super.setStyle(style);

    // Reply style leaves the title's appearance untouched, and only Comment style resizes the user
    // icon.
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

      mViewHolder.mUserView.setImageSizeInDp(R.dimen.post_user_icon_size);
    }

    return this;
  }

  @Override public ImagePostView setAccentColor(@ColorInt int color) {
    super.setAccentColor(color);
    mViewHolder.mUserView.setAccentColor(color);
    return this;
  }

  // PostView::Bubble

  @Override public ImagePostView showBubble() {
    super.showBubble(mViewHolder.mBubbleView);
    return this;
  }

  @Override public ImagePostView hideBubble(boolean animated) {
    super.hideBubble(mViewHolder.mBubbleView, animated);
    return this;
  }

  // Overrides

  @Override public void redraw() {
    super.redraw();

    if (mPost != null) {
      Point size = new Point();
      // The media variant is chosen by the display's full width, not by this view's width.
      getDisplay().getSize(size);
      Glide.with(getContext()).load(mPost.getMedia(size.x)).into(mViewHolder.mImageView);

      // Content, body and title get the comments listener only while no view_style tag is set on
      // this view; the listener passes false along with the post.
      if (getTag(R.id.view_style) == null) {
        ButterKnife.apply(mViewHolder.onClickViews, SET_ON_CLICK, new View.OnClickListener() {
          @Override public void onClick(View view) {
            if (getListener() != null) {
              getListener().comments(mPost, false);
            }
          }
        });
      }

      mViewHolder.mUserView.setUser(mPost.user);
      mViewHolder.mUserView.setDescription(mPrettyTime.format(mPost.createdAt.toDate()));

      mViewHolder.mUserView.setOnUserClickListener(new OnClickListener() {
        @Override public void onClick(View view) {
          if (getListener() != null) {
            getListener().user(mViewHolder.mUserView.getUser());
          }
        }
      });

      // mBackgroundBubble must be a LayerDrawable, or this cast throws ClassCastException.
      UiUtils.setBubbleViewBackgroundColor((LayerDrawable) mBackgroundBubble, mViewHolder.mBubbleView, mAccentColor);

      // Without a like image URL the bubble keeps whatever icon it already shows.
      if (!TextUtils.isEmpty(mLikeImageUrl)) {
        Glide.with(getContext()).load(mLikeImageUrl).into(mViewHolder.mBubbleView.bubbleIcon);
      }

      // Title and body are rendered the same way, except for the isTitle flag passed in.
      renderTextView(mViewHolder.mTitle, mPost.title, getAccentColor(), getListener(), mFixedFont, true, false);
      renderTextView(mViewHolder.mBody, mPost.body, getAccentColor(), getListener(), mFixedFont, false, false);

      // Before the first layout getWidth is 0, giving a minimum height of 0; onSizeChanged
      // recomputes it once the real width is known.
      layoutMedia(getWidth());
    }
  }

  /**
   * Example: mediaDimensions "1200x800" and width 600 give ratio 800/1200 ≈ 0.667 and height 400.
   * The result is 0 with no post or no dimensions. A value without 'x' makes dimensions[1] throw,
   * and a non-numeric part throws NumberFormatException.
   */
  protected int calculateHeight(int width) {
    int height = 0;

    if (mPost != null && mPost.mediaDimensions != null) {
      // media dimensions are given as "<width>x<height>"
      String dimensions[] = mPost.mediaDimensions.split("x");

      float wd = Float.parseFloat(dimensions[0]);
      float ht = Float.parseFloat(dimensions[1]);
      float ratio = ht/wd;
      // The cast truncates, so 333.9 becomes 333.
      height = (int) (width * ratio);
    }

    return height;
  }

  private void layoutMedia(int width) {
      // Only a minimum is set, so the loaded image may still make the view taller.
      mViewHolder.mImageView.setMinimumHeight(this.calculateHeight(width));
  }
}
