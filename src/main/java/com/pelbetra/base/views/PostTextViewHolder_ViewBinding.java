/*
 * Binds and unbinds the text card field of a PostTextViewHolder. There is no one-argument
 * constructor because a holder is not a view, so the row view is passed as source.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class PostTextViewHolder_ViewBinding implements Unbinder {
  private PostTextViewHolder target;

  @UiThread
  public PostTextViewHolder_ViewBinding(PostTextViewHolder target, View source) {
    this.target = target;

    target.textPostCardView = Utils.findRequiredViewAsType(source, R.id.adapter_post_delegate_text_card, "field 'textPostCardView'", TextPostCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTextViewHolder target = this.target;
    // A second unbind throws here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPostCardView = null;
  }
}
