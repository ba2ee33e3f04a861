/*
 * Fills VideoPostThumbnailCardView's child-view fields and its bubble drawable through Butter
 * Knife, and nulls the view fields again on unbind. The single-argument constructor searches the
 * card itself, which fits a layout inflated straight into it. Each required lookup throws
 * IllegalStateException naming the field if the id is missing. The typed lookups also throw when
 * the view found has another class. unbind throws if called twice.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class VideoPostThumbnailCardView_ViewBinding implements Unbinder {
  private VideoPostThumbnailCardView target;

  @UiThread
  public VideoPostThumbnailCardView_ViewBinding(VideoPostThumbnailCardView target) {
    this(target, target);
  }

  @UiThread
  public VideoPostThumbnailCardView_ViewBinding(VideoPostThumbnailCardView target, View source) {
    this.target = target;

    // processingView and divider are bound as plain Views, with no type check.
    target.processingView = Utils.findRequiredView(source, R.id.view_video_post_thumb_card_processing, "field 'processingView'");
    target.featuredTag = Utils.findRequiredViewAsType(source, R.id.featured_tag, "field 'featuredTag'", RelativeLayout.class);
    target.featuredImage = Utils.findRequiredViewAsType(source, R.id.featured_image, "field 'featuredImage'", AppCompatImageView.class);
    target.postVideoView = Utils.findRequiredViewAsType(source, R.id.view_video_post_thumb_card_video_view, "field 'postVideoView'", PostVideoThumbnailView.class);
    target.bubbleView = Utils.findRequiredViewAsType(source, R.id.view_video_post_thumb_card_bubble_view, "field 'bubbleView'", BubbleView.class);
    target.userView = Utils.findRequiredViewAsType(source, R.id.view_video_post_thumb_card_user_view, "field 'userView'", PostUserView.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.view_video_post_thumb_card_action_view, "field 'actionView'", PostActionView.class);
    target.postTextView = Utils.findRequiredViewAsType(source, R.id.view_video_post_thumb_card_text, "field 'postTextView'", PostTextView.class);
    target.divider = Utils.findRequiredView(source, R.id.view_post_card_lower_divider, "field 'divider'");

    // The drawable is resolved with the source view's context, so that context's theme applies
    // when it is loaded.
    Context context = source.getContext();
    target.backgroundBubble = ContextCompat.getDrawable(context, R.drawable.background_bubble);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPostThumbnailCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared here; backgroundBubble keeps its drawable after unbind.
    target.processingView = null;
    target.featuredTag = null;
    target.featuredImage = null;
    target.postVideoView = null;
    target.bubbleView = null;
    target.userView = null;
    target.actionView = null;
    target.postTextView = null;
    target.divider = null;
  }
}
