/*
 * Fills ActivityPostViewHolder's single frame field with the view found by id in the item view,
 * and nulls it on unbind. A second unbind throws.
 */
package com.pelbetra.base.adapters.delegates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class ActivityPostDelegate$ActivityPostViewHolder_ViewBinding implements Unbinder {
  private ActivityPostDelegate.ActivityPostViewHolder target;

  @UiThread
  public ActivityPostDelegate$ActivityPostViewHolder_ViewBinding(ActivityPostDelegate.ActivityPostViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a FrameLayout.
    target.postLayout = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_create_post_frame, "field 'postLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPostDelegate.ActivityPostViewHolder target = this.target;
    // target is cleared first, so a repeat call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postLayout = null;
  }
}
