/*
 * Looks up the container and toggle button by id in the source view and stores them in the
 * target's fields, failing if either is missing or has the wrong type. unbind nulls both fields
 * and throws IllegalStateException if it is called again.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class UserButtonAnimationView_ViewBinding implements Unbinder {
  private UserButtonAnimationView target;

  @UiThread
  public UserButtonAnimationView_ViewBinding(UserButtonAnimationView target) {
    this(target, target);
  }

  @UiThread
  public UserButtonAnimationView_ViewBinding(UserButtonAnimationView target, View source) {
    this.target = target;

    target.actionContainer = Utils.findRequiredViewAsType(source, R.id.action_container, "field 'actionContainer'", LinearLayout.class);
    target.actionToggle = Utils.findRequiredViewAsType(source, R.id.action_toggle, "field 'actionToggle'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserButtonAnimationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionContainer = null;
    target.actionToggle = null;
  }
}
