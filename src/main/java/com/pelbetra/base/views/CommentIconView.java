/*
 * A compound view that shows a post's comment count, a star when the post has a verified comment,
 * and a comment icon tinted with the community accent once the user has commented. Each
 * constructor inflates view_comment_icon into this layout and binds its three children with
 * ButterKnife. setCommunity stores the accent that setPost reads, so setCommunity must run first
 * for the icon tint to use it; setPost does not run again when the community changes later.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.HumanNumbers;
import com.pelbetra.base.utils.ViewUtils;

public class CommentIconView extends RelativeLayout implements AccentableView {

  @ColorInt
  private int accentColor;
  @BindView(R.id.view_comment_icon_comments_icon) AppCompatImageView commentIcon;
  @BindView(R.id.view_comment_icon_comments_count) AppCompatTextView commentCount;
  @BindView(R.id.view_comment_icon_comments_star) AppCompatImageView commentStar;

  public CommentIconView(Context context) {
    super(context);
    init();
  }

  public CommentIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CommentIconView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_icon, this);
    ButterKnife.bind(this, view);
  }


  public void setPost(Post post) {
    commentCount.setText(HumanNumbers.format(post.descendantsCount));
    commentStar.setVisibility(post.hasVerifiedComment() ? VISIBLE : GONE);

    if (post.hasUserComment()) {
      commentIcon.setColorFilter(accentColor);
    } else {
      commentIcon.clearColorFilter();
    }
  }

  @Override
  public void setCommunity(Community community) {
    // A null community leaves both the stored accent and the star tint as they were.
    if (community != null) {
      accentColor = community.accentColor();
      commentStar.setColorFilter(accentColor);
    }
  }


  @Override
  public void setOnClickListener(@Nullable final OnClickListener l) {
    super.setOnClickListener(l);

    commentIcon.setOnClickListener(l);
    commentCount.setOnClickListener(l);
    commentStar.setOnClickListener(l);

    ViewUtils.expandTouchArea(getContext(), commentIcon);
    ViewUtils.expandTouchArea(getContext(), commentCount);
    ViewUtils.expandTouchArea(getContext(), commentStar);
  }
}
