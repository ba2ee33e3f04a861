/*
 * Binds CommentIconView's icon, count and star views by id into its fields and clears them on
 * unbind; it attaches no listeners, since CommentIconView sets those in setOnClickListener.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class CommentIconView_ViewBinding implements Unbinder {
  private CommentIconView target;

  @UiThread
  public CommentIconView_ViewBinding(CommentIconView target) {
    this(target, target);
  }

  @UiThread
  public CommentIconView_ViewBinding(CommentIconView target, View source) {
    this.target = target;

    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.view_comment_icon_comments_icon, "field 'commentIcon'", AppCompatImageView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.view_comment_icon_comments_count, "field 'commentCount'", AppCompatTextView.class);
    target.commentStar = Utils.findRequiredViewAsType(source, R.id.view_comment_icon_comments_star, "field 'commentStar'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields are cleared, so a second unbind throws.
    CommentIconView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentIcon = null;
    target.commentCount = null;
    target.commentStar = null;
  }
}
