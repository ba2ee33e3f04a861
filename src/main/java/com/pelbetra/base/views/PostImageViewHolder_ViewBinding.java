/*
 * Binds and unbinds the image card field of a PostImageViewHolder. There is no one-argument
 * constructor because a holder is not a view, so the row view is passed as source.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class PostImageViewHolder_ViewBinding implements Unbinder {
  private PostImageViewHolder target;

  @UiThread
  public PostImageViewHolder_ViewBinding(PostImageViewHolder target, View source) {
    this.target = target;

    target.imagePostCardView = Utils.findRequiredViewAsType(source, R.id.adapter_post_image_delegate_card, "field 'imagePostCardView'", ImagePostCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostImageViewHolder target = this.target;
    // A second unbind throws here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePostCardView = null;
  }
}
