/*
 * Fills a TextPostCardView's fields with the views of its inflated layout and loads its bubble
 * drawable, then nulls those view fields on unbind. No click listeners are set, so no view
 * references are kept here.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class TextPostCardView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as already cleared.
   */
  private TextPostCardView target;

  @UiThread
  public TextPostCardView_ViewBinding(TextPostCardView target) {
    // Searches for the ids inside the card itself.
    this(target, target);
  }

  @UiThread
  public TextPostCardView_ViewBinding(TextPostCardView target, View source) {
    this.target = target;

    // Each lookup is required and throws IllegalStateException when the id is missing. The typed
    // lookups also throw when the view is of another class, so the card layout must supply all
    // seven ids.
    target.processingView = Utils.findRequiredView(source, R.id.view_text_post_card_processing, "field 'processingView'");
    target.featuredTag = Utils.findRequiredViewAsType(source, R.id.featured_tag, "field 'featuredTag'", RelativeLayout.class);
    target.featuredImage = Utils.findRequiredViewAsType(source, R.id.featured_image, "field 'featuredImage'", AppCompatImageView.class);
    target.bubbleView = Utils.findRequiredViewAsType(source, R.id.view_text_post_card_bubble_view, "field 'bubbleView'", BubbleView.class);
    target.userView = Utils.findRequiredViewAsType(source, R.id.view_text_post_card_user_view, "field 'userView'", PostUserView.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.view_text_post_card_action_view, "field 'actionView'", PostActionView.class);
    target.textViewContainer = Utils.findRequiredViewAsType(source, R.id.view_text_post_card_text_container, "field 'textViewContainer'", FrameLayout.class);
    // Loaded from resources rather than the layout, and not cleared by unbind.
    target.backgroundBubble = ContextCompat.getDrawable(source.getContext(), R.drawable.background_bubble);
  }

  /**
   * Can run only once. The second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    TextPostCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.processingView = null;
    target.featuredTag = null;
    target.featuredImage = null;
    target.bubbleView = null;
    target.userView = null;
    target.actionView = null;
    target.textViewContainer = null;
  }
}
