/*
 * Shows a like icon, a formatted like count and a verified-like star for one post. The icon takes
 * the community's accent color when the user has liked it and the unselected gray when not.
 * setPost and toggleLike both redraw through display, and toggleLike flips the like locally and
 * moves the count by one. A community's custom like icon image is loaded at most once per view
 * instance.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.HumanNumbers;
import com.pelbetra.base.utils.PostUtils;
import com.pelbetra.base.utils.ViewUtils;

public class LikeIconView extends RelativeLayout implements AccentableView {
  @BindView(R.id.view_like_icon_likes_icon) AppCompatImageView likeIcon;
  @BindView(R.id.view_like_icon_likes_count) AppCompatTextView likeCount;
  @BindView(R.id.view_like_icon_likes_star) AppCompatImageView likeStar;

  /**
   * Set after the community like icon is first loaded and never cleared, so later posts or
   * communities don't reload it.
   */
  private volatile boolean didSet;
  private Post post;
  private Community community;

  public LikeIconView(Context context) {
    super(context);
    init();
  }

  public LikeIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LikeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    View root = LayoutInflater.from(getContext()).inflate(R.layout.view_like_icon, this);
    ButterKnife.bind(this, root);
    PostUtils.expandLikesCountTouchArea(getContext(), likeCount);
  }

  public void setPost(Post post) {
    this.post = post;
    display();
  }

  /**
   * The listener goes on both the whole layout and the icon, and the icon's touch area is
   * enlarged.
   */
  public void setOnLikeCLickListener(OnClickListener listener) {
    super.setOnClickListener(listener);
    ViewUtils.expandTouchArea(getContext(), likeIcon);
    likeIcon.setOnClickListener(listener);
  }

  /**
   * Count and star share one listener, separate from the like listener.
   */
  public void setOnLikesClickListener(OnClickListener listener) {
    ViewUtils.expandTouchArea(getContext(), likeCount);
    likeCount.setOnClickListener(listener);
    likeStar.setOnClickListener(listener);
  }

  @Override public void setCommunity(Community community) {
    this.community = community;

    // A null community leaves the star's current tint in place.
    if (community != null) {
      likeStar.setColorFilter(community.accentColor());
    }
  }

  /**
   * Requires a post. It writes the negated like state under "like" as a string and adjusts the
   * count; for example, a liked post with 5 likes becomes unliked with 4.
   */
  public void toggleLike() {
    boolean didLike = post.hasUserLike();
    post.userActivity.put("like", String.valueOf(!didLike));
    post.likesCount = didLike ? post.likesCount - 1 : post.likesCount + 1;
    display();
  }

  /**
   * Requires a post; community may be null.
   */
  private void display() {
    likeCount.setText(HumanNumbers.format(post.likesCount));
    likeStar.setVisibility(post.hasVerifiedLike() ? VISIBLE : GONE);
    if (post.hasUserLike()) {
      // Liked with no community keeps whatever tint was last applied to the icon.
      if (community != null) {
        likeIcon.setColorFilter(community.accentColor());
      }
    } else {
      likeIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.icon_color_unselected), PorterDuff.Mode.SRC_IN);
    }

    if (community != null) {
      String likeIconAsset = community.asset("like_icon", "standard_resolution");

      if (!TextUtils.isEmpty(likeIconAsset) && !didSet) {
        Glide.with(getContext()).load(likeIconAsset).into(likeIcon);
        didSet = true;
      }
    }
  }
}
