/*
 * Binds a user search row holder: the constructor finds user_view as a UserView and follow_button
 * as an ImageButton under the source and stores them in the holder's userView and followButton
 * fields, and unbind() clears both fields and the target.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.UserView;

public class UserSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserSearchAdapter.ViewHolder target;

  @UiThread
  public UserSearchAdapter$ViewHolder_ViewBinding(UserSearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.userView = Utils.findRequiredViewAsType(source, R.id.user_view, "field 'userView'", UserView.class);
    target.followButton = Utils.findRequiredViewAsType(source, R.id.follow_button, "field 'followButton'", ImageButton.class);
  }

  @Override
  @CallSuper public void unbind() {
    UserSearchAdapter.ViewHolder target = this.target;
    // Clearing target first means a second unbind() finds it null and throws, so each binding is
    // released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userView = null;
    target.followButton = null;
  }
}
