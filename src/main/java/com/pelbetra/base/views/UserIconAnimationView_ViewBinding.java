/*
 * Binds UserIconAnimationView's dimmer and icon fields from its inflated layout through Butter
 * Knife and clears them again on unbind, which may run only once.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class UserIconAnimationView_ViewBinding implements Unbinder {
  private UserIconAnimationView target;

  @UiThread
  public UserIconAnimationView_ViewBinding(UserIconAnimationView target) {
    this(target, target);
  }

  @UiThread
  public UserIconAnimationView_ViewBinding(UserIconAnimationView target, View source) {
    this.target = target;

    // The dimmer is bound as a plain View with no type check. The icon must be an
    // AppCompatRoundedImageView, or the lookup throws.
    target.dimmerView = Utils.findRequiredView(source, R.id.dimmer, "field 'dimmerView'");
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", AppCompatRoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserIconAnimationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dimmerView = null;
    target.userIcon = null;
  }
}
