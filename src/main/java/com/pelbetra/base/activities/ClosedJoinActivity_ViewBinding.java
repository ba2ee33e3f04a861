/*
 * Looks up the app icon and the close control under a root view. The icon goes onto the activity,
 * and the close control gets a click listener that calls back into it. unbind reverses both. The
 * close view is kept in a field so unbind can remove its listener later.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

/**
 * Binds ClosedJoinActivity's app icon and routes close clicks to close().
 */
public class ClosedJoinActivity_ViewBinding implements Unbinder {
  private ClosedJoinActivity target;

  /**
   * Held only so unbind can detach the listener; the activity itself has no field for this view.
   */
  private View closeView;

  @UiThread
  public ClosedJoinActivity_ViewBinding(ClosedJoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClosedJoinActivity_ViewBinding(final ClosedJoinActivity target, View source) {
    this.target = target;

    View view;
    target.mAppIconImageView = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppIconImageView'", ImageView.class);
    // findRequiredView throws if R.id.close is absent, and the description string names the method
    // in that error.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    // The debouncing listener drops rapid repeat clicks, so the handler does not run twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClosedJoinActivity target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppIconImageView = null;

    // Detaching the listener drops the anonymous listener's reference to target, so the old view
    // no longer calls close().
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
