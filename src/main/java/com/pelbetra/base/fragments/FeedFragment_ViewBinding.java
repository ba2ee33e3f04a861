/*
 * Binds FeedFragment's toolbar logo, swipe-refresh and recycler fields to views in the inflated
 * layout, and sets them back to null on unbind.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.EndlessRecyclerView;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  @UiThread
  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with a message naming the field, if the id is absent from the
    // layout or the view has another type.
    target.toolbarImage = Utils.findRequiredViewAsType(source, R.id.fragment_feed_toolbar_logo, "field 'toolbarImage'", ImageView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_feed_swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_feed_recycler, "field 'recyclerView'", EndlessRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarImage = null;
    target.swipeRefresh = null;
    target.recyclerView = null;
  }
}
