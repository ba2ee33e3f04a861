/*
 * Card for a post whose media is a video thumbnail. init inflates the card layout into itself and
 * binds its children, and the overridden getters expose those children to PostCardView. setup runs
 * the shared superclass setup first, then configures the text and thumbnail views with the same
 * post and community. Taps on either of those views are forwarded to the listener as content
 * clicks.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;

public class VideoPostThumbnailCardView extends PostCardView {
  /**
   * Loaded once at bind time and returned by getBubbleDrawable.
   */
  @BindDrawable(R.drawable.background_bubble) Drawable backgroundBubble;

  @BindView(R.id.view_video_post_thumb_card_processing) View processingView;
  @BindView(R.id.featured_tag) RelativeLayout featuredTag;
  @BindView(R.id.featured_image) AppCompatImageView featuredImage;
  @BindView(R.id.view_video_post_thumb_card_video_view) PostVideoThumbnailView postVideoView;
  @BindView(R.id.view_video_post_thumb_card_bubble_view) BubbleView bubbleView;
  @BindView(R.id.view_video_post_thumb_card_user_view) PostUserView userView;
  @BindView(R.id.view_video_post_thumb_card_action_view) PostActionView actionView;
  @BindView(R.id.view_video_post_thumb_card_text) PostTextView postTextView;
  @BindView(R.id.view_post_card_lower_divider) View divider;

  public VideoPostThumbnailCardView(Context context) {
    super(context);
  }

  public VideoPostThumbnailCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VideoPostThumbnailCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  void init() {
    // Binding against the inflated root finds the children inside the card layout; every bound id
    // must exist there, or bind throws.
    View view = inflate(getContext(), R.layout.view_post_video_thumb_card, this);
    ButterKnife.bind(this, view);
  }

  @Override
  public void setup(final Post post, final Community community, final OnInteractionListener listener) {
    // The superclass setup runs before the text and video views are configured.
    super.setup(post, community, listener);

    getPostTextView().setup(community, post);
    getPostTextView().setTextInteractionListener(listener);

    // The text and the video thumbnail both report taps as onContentClicked with the clicked view;
    // with a null listener a tap does nothing.
    getPostTextView().setContentClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onContentClicked(post, v);
            }
        }
    });

    getPostVideoView().setup(community, post);
    getPostVideoView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onContentClicked(post, v);
            }
        }
    });

    // Copies the visibility the text view has after its own setup, so when the text is hidden
    // (INVISIBLE or GONE) the divider below it matches.
    getDivider().setVisibility(getPostTextView().getVisibility());
  }

  @Override
  public View getProcessingView() {
    return processingView;
  }

  @Override
  public RelativeLayout getFeaturedTag() {
    return featuredTag;
  }

  @Override
  public AppCompatImageView getFeaturedImage() {
    return featuredImage;
  }

  @Override
  public PostUserView getUserView() {
    return userView;
  }

  @Override
  public PostActionView getActionView() {
    return actionView;
  }

  @Override
  public BubbleView getBubbleView() {
    return bubbleView;
  }

  @Override
  public Drawable getBubbleDrawable() {
    return backgroundBubble;
  }

  public PostVideoThumbnailView getPostVideoView() {
    return postVideoView;
  }

  public PostTextView getPostTextView() {
    return postTextView;
  }

  public View getDivider() {
    return divider;
  }
}
