/*
 * Binds two fields of an ActivityRefreshView to views found by id under a source view, and clears
 * them again. unbind nulls the same fields and can succeed only once per binding.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

/**
 * Fills ActivityRefreshView's root and icon from the layout inflated into it.
 */
public class ActivityRefreshView_ViewBinding implements Unbinder {
  private ActivityRefreshView target;

  @UiThread
  public ActivityRefreshView_ViewBinding(ActivityRefreshView target) {
    // With no separate source, the lookups search the target view itself, so its layout must
    // already be inflated into it.
    this(target, target);
  }

  @UiThread
  public ActivityRefreshView_ViewBinding(ActivityRefreshView target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.refresh_icon, "field 'icon'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityRefreshView target = this.target;
    // A second unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.icon = null;
  }
}
