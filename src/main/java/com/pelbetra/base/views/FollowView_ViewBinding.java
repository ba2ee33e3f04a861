/*
 * Assigns FollowView's embedded UserView by ID and clears it on unbind.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class FollowView_ViewBinding implements Unbinder {
  private FollowView target;

  @UiThread
  public FollowView_ViewBinding(FollowView target) {
    // With one argument, the FollowView itself is searched for its child views.
    this(target, target);
  }

  @UiThread
  public FollowView_ViewBinding(FollowView target, View source) {
    this.target = target;

    target.mUserView = Utils.findRequiredViewAsType(source, R.id.user_view, "field 'mUserView'", UserView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowView target = this.target;
    // A second unbind throws, because the target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserView = null;
  }
}
