/*
 * Stores a RelativeLayout and a TextView, found by id under a source view, in the target's fields
 * and clears both on unbind. The binding holds the target only until that single unbind call.
 */
package com.pelbetra.base.views.animations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

/**
 * Fills UserBubbleAnimationView's root and text from the layout inflated into it.
 */
public class UserBubbleAnimationView_ViewBinding implements Unbinder {
  private UserBubbleAnimationView target;

  @UiThread
  public UserBubbleAnimationView_ViewBinding(UserBubbleAnimationView target) {
    this(target, target);
  }

  @UiThread
  public UserBubbleAnimationView_ViewBinding(UserBubbleAnimationView target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    // text_view must be a TextView under the source, or binding throws instead of leaving the
    // field null.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBubbleAnimationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first marks the binding as used, so any later unbind fails at the check
    // above.
    this.target = null;

    target.root = null;
    target.textView = null;
  }
}
