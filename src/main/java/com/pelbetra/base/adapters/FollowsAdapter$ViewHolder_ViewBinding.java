/*
 * Binds a FollowsAdapter.ViewHolder to its layout by looking up follow_view in the source view and
 * storing it, with the required type, in the holder's followView field. unbind clears that field
 * once and throws if called again after the target is released.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.FollowView;

public class FollowsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowsAdapter.ViewHolder target;

  @UiThread
  public FollowsAdapter$ViewHolder_ViewBinding(FollowsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.followView = Utils.findRequiredViewAsType(source, R.id.follow_view, "field 'followView'", FollowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followView = null;
  }
}
