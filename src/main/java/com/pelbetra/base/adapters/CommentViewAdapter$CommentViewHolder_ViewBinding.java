/*
 * Binds a CommentViewHolder's postContent field to the RelativeLayout with id post_content found
 * in the source view, and clears that field on unbind. Calling unbind a second time throws
 * IllegalStateException because the first call sets target to null.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class CommentViewAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentViewAdapter.CommentViewHolder target;

  @UiThread
  public CommentViewAdapter$CommentViewHolder_ViewBinding(CommentViewAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    // This lookup fails if the source has no post_content view or that view is not a
    // RelativeLayout.
    target.postContent = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'postContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentViewAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postContent = null;
  }
}
