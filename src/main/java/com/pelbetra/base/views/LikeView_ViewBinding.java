/*
 * Binds LikeView's UserView field by id from a view tree and nulls it on unbind; a second unbind
 * throws IllegalStateException.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class LikeView_ViewBinding implements Unbinder {
  private LikeView target;

  @UiThread
  public LikeView_ViewBinding(LikeView target) {
    // The view itself serves as the root searched for the bound id.
    this(target, target);
  }

  @UiThread
  public LikeView_ViewBinding(LikeView target, View source) {
    this.target = target;

    target.mUserView = Utils.findRequiredViewAsType(source, R.id.user_view, "field 'mUserView'", UserView.class);
  }

  @Override
  @CallSuper public void unbind() {
    LikeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserView = null;
  }
}
