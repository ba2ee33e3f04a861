/*
 * Looks up recycler_view under a root view and stores it as the fragment's mRecyclerView. unbind
 * nulls the field and can run only once.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.EndlessRecyclerView;

/**
 * Assigns the follows list to the fragment's field, and clears it again on unbind.
 */
public class FollowsFragment_ViewBinding implements Unbinder {
  private FollowsFragment target;

  @UiThread
  public FollowsFragment_ViewBinding(FollowsFragment target, View source) {
    this.target = target;

    // Throws with a message naming mRecyclerView if recycler_view is missing or is not an
    // EndlessRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EndlessRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowsFragment target = this.target;
    // A repeat unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
