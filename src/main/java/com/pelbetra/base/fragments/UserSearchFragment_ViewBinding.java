/*
 * Looks up recycler_view under a root view and stores it as the fragment's listView. unbind nulls
 * that field and may run only once.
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
 * Assigns the user search list to the fragment's field, and clears it again on unbind.
 */
public class UserSearchFragment_ViewBinding implements Unbinder {
  private UserSearchFragment target;

  @UiThread
  public UserSearchFragment_ViewBinding(UserSearchFragment target, View source) {
    this.target = target;

    // Throws with a message naming listView if recycler_view is missing or is not an
    // EndlessRecyclerView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'listView'", EndlessRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
