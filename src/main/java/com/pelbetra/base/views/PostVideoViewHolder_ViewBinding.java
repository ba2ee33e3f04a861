/*
 * Binds the card field of a PostVideoViewHolder from a given item view and clears it on unbind.
 * Unlike the view bindings, it has no single-argument constructor, because a holder is not itself
 * a view.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class PostVideoViewHolder_ViewBinding implements Unbinder {
  private PostVideoViewHolder target;

  @UiThread
  public PostVideoViewHolder_ViewBinding(PostVideoViewHolder target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.adapter_post_video_delegate_card, "field 'cardView'", VideoPostThumbnailCardView.class);
  }

  /**
   * A second call throws, because the target is already null.
   */
  @Override
  @CallSuper public void unbind() {
    PostVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
  }
}
