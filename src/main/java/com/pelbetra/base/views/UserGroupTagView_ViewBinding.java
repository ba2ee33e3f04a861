/*
 * Finds the tag's text view by id in the source and assigns it to the target's textView field. The
 * one-argument form searches the tag itself. unbind clears the field once and throws
 * IllegalStateException on any later call.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class UserGroupTagView_ViewBinding implements Unbinder {
  private UserGroupTagView target;

  @UiThread
  public UserGroupTagView_ViewBinding(UserGroupTagView target) {
    this(target, target);
  }

  @UiThread
  public UserGroupTagView_ViewBinding(UserGroupTagView target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGroupTagView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
