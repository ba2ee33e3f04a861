/*
 * Puts the likes screen's refresh layout and list onto the fragment from a root view and clears
 * both on unbind, which may run only once.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.EndlessRecyclerView;

/**
 * Assigns the likes list views to the fragment's fields, and clears them again on unbind.
 */
public class LikesFragment_ViewBinding implements Unbinder {
  private LikesFragment target;

  @UiThread
  public LikesFragment_ViewBinding(LikesFragment target, View source) {
    this.target = target;

    // Lookups run in order, so if swipe_refresh fails, the exception leaves the constructor with
    // mRecyclerView still unset.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EndlessRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikesFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
  }
}
