/*
 * Binds a LikesAdapter.ViewHolder to its layout by finding like_view in the source view and
 * assigning it, as a LikeView, to the holder's likeView field. unbind clears the field and throws
 * if the bindings were already cleared.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.LikeView;

public class LikesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LikesAdapter.ViewHolder target;

  @UiThread
  public LikesAdapter$ViewHolder_ViewBinding(LikesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.likeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", LikeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likeView = null;
  }
}
