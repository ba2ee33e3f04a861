/*
 * Assigns the nine bound views of an ImagePostCardView by ID and loads its bubble drawable. unbind
 * sets those nine view fields back to null.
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

public class ImagePostCardView_ViewBinding implements Unbinder {
  private ImagePostCardView target;

  @UiThread
  public ImagePostCardView_ViewBinding(ImagePostCardView target) {
    // With one argument, the card itself is searched for its child views.
    this(target, target);
  }

  @UiThread
  public ImagePostCardView_ViewBinding(ImagePostCardView target, View source) {
    this.target = target;

    // Plain View fields use findRequiredView, which checks only that the ID exists, not the view
    // type.
    target.processingView = Utils.findRequiredView(source, R.id.view_image_post_card_processing, "field 'processingView'");
    target.postImageView = Utils.findRequiredViewAsType(source, R.id.view_image_post_card_image_view, "field 'postImageView'", PostImageView.class);
    target.featuredTag = Utils.findRequiredViewAsType(source, R.id.featured_tag, "field 'featuredTag'", RelativeLayout.class);
    target.featuredImage = Utils.findRequiredViewAsType(source, R.id.featured_image, "field 'featuredImage'", AppCompatImageView.class);
    target.bubbleView = Utils.findRequiredViewAsType(source, R.id.view_image_post_card_bubble_view, "field 'bubbleView'", BubbleView.class);
    target.userView = Utils.findRequiredViewAsType(source, R.id.view_image_post_card_user_view, "field 'userView'", PostUserView.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.view_image_post_card_action_view, "field 'actionView'", PostActionView.class);
    target.postTextView = Utils.findRequiredViewAsType(source, R.id.view_image_post_card_text, "field 'postTextView'", PostTextView.class);
    target.divider = Utils.findRequiredView(source, R.id.view_post_card_lower_divider, "field 'divider'");

    // The drawable is loaded through ContextCompat using the source view's context.
    Context context = source.getContext();
    target.backgroundBubble = ContextCompat.getDrawable(context, R.drawable.background_bubble);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePostCardView target = this.target;
    // unbind may run only once; a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; backgroundBubble keeps its drawable.
    target.processingView = null;
    target.postImageView = null;
    target.featuredTag = null;
    target.featuredImage = null;
    target.bubbleView = null;
    target.userView = null;
    target.actionView = null;
    target.postTextView = null;
    target.divider = null;
  }
}
