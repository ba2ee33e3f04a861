/*
 * Assigns the swipe-refresh layout, empty-state text and endless list of the user posts layout
 * into a UserPostsFragment, and clears those three fields on unbind.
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

public class UserPostsFragment_ViewBinding implements Unbinder {
  private UserPostsFragment target;

  @UiThread
  public UserPostsFragment_ViewBinding(UserPostsFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the inflated layout or the view is not of the
    // given class.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_user_posts_swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.fragment_user_posts_no_content, "field 'noContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_user_posts_recycler, "field 'recyclerView'", EndlessRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPostsFragment target = this.target;
    // Clearing target first makes any second unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.noContent = null;
    target.recyclerView = null;
  }
}
