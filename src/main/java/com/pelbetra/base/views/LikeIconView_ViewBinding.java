/*
 * Looks up LikeIconView's icon, count and star views by id and assigns them to its fields, then
 * nulls those fields on unbind. The one-argument constructor searches the view's own tree. unbind
 * may run only once and throws IllegalStateException on a second call.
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

public class LikeIconView_ViewBinding implements Unbinder {
  private LikeIconView target;

  @UiThread
  public LikeIconView_ViewBinding(LikeIconView target) {
    this(target, target);
  }

  @UiThread
  public LikeIconView_ViewBinding(LikeIconView target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is missing from the tree.
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.view_like_icon_likes_icon, "field 'likeIcon'", AppCompatImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.view_like_icon_likes_count, "field 'likeCount'", AppCompatTextView.class);
    target.likeStar = Utils.findRequiredViewAsType(source, R.id.view_like_icon_likes_star, "field 'likeStar'", AppCompatImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    LikeIconView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likeIcon = null;
    target.likeCount = null;
    target.likeStar = null;
  }
}
