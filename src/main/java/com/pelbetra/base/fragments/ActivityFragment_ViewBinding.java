/*
 * Stores six views from the inflated layout into the fragment's fields when built, and nulls those
 * same fields in unbind. The constructor needs the layout already inflated, because every lookup
 * is required. unbind then runs at most once, after which the fragment holds none of the old
 * views.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

/**
 * Assigns the activity list views to the fragment's fields, and clears them again on unbind.
 */
public class ActivityFragment_ViewBinding implements Unbinder {
  private ActivityFragment target;

  @UiThread
  public ActivityFragment_ViewBinding(ActivityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted text names the field in that error message.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noActivity = Utils.findRequiredViewAsType(source, R.id.no_activity, "field 'noActivity'", TextView.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'navTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // barTitle is fetched as a plain View, so no type check is made and any widget with this id
    // fits.
    target.barTitle = Utils.findRequiredView(source, R.id.title_bar, "field 'barTitle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for the clearing below after the field is
    // nulled.
    ActivityFragment target = this.target;
    // Unbinding is allowed once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerView = null;
    target.noActivity = null;
    target.navTitle = null;
    target.toolbar = null;
    target.barTitle = null;
  }
}
