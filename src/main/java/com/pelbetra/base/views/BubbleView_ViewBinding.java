/*
 * Binds BubbleView's icon and text fields to child views found by id, and sets them back to null
 * on unbind.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class BubbleView_ViewBinding implements Unbinder {
  private BubbleView target;

  @UiThread
  public BubbleView_ViewBinding(BubbleView target) {
    // Uses the target itself as the root in which the child views are looked up.
    this(target, target);
  }

  @UiThread
  public BubbleView_ViewBinding(BubbleView target, View source) {
    this.target = target;

    // Required lookups: if a view is missing or has the wrong type, binding fails here, and the
    // quoted field name appears in the error.
    target.bubbleIcon = Utils.findRequiredViewAsType(source, R.id.bubble_icon, "field 'bubbleIcon'", ImageView.class);
    target.bubbleText = Utils.findRequiredViewAsType(source, R.id.bubble_text, "field 'bubbleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BubbleView target = this.target;
    // unbind may run only once; the target reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bubbleIcon = null;
    target.bubbleText = null;
  }
}
