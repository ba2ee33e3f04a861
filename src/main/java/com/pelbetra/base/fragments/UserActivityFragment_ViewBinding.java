/*
 * Connects UserActivityFragment's three view fields to the views in its inflated layout and later
 * disconnects them. The constructor looks up each view by id and expected type, and fails with an
 * error naming the field if a view is missing or has another type. unbind drops the stored target
 * first, so a second call throws, and then nulls the fields so the fragment keeps no references to
 * the old views.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.EndlessRecyclerView;

public class UserActivityFragment_ViewBinding implements Unbinder {
  private UserActivityFragment target;

  @UiThread
  public UserActivityFragment_ViewBinding(UserActivityFragment target, View source) {
    this.target = target;

    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_user_activity_swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.fragment_user_activity_no_content, "field 'noContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_user_activity_recycler, "field 'recyclerView'", EndlessRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.noContent = null;
    target.recyclerView = null;
  }
}
