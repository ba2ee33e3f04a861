/*
 * Sets the activity's recyclerView from the layout under a root view and nulls it again on unbind,
 * which may run only once.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.EndlessRecyclerView;

/**
 * Binds HashtagActivity's post list. A missing id or a view of another type fails during
 * construction.
 */
public class HashtagActivity_ViewBinding implements Unbinder {
  private HashtagActivity target;

  @UiThread
  public HashtagActivity_ViewBinding(HashtagActivity target) {
    // Defaults the root to the window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HashtagActivity_ViewBinding(HashtagActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EndlessRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HashtagActivity target = this.target;
    // A repeat unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
