/*
 * Fills ActivityLikeViewHolder's text and post-frame fields with views found by id in the item
 * view, and clears both on unbind. A second unbind throws.
 */
package com.pelbetra.base.adapters.delegates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class ActivityLikeDelegate$ActivityLikeViewHolder_ViewBinding implements Unbinder {
  private ActivityLikeDelegate.ActivityLikeViewHolder target;

  @UiThread
  public ActivityLikeDelegate$ActivityLikeViewHolder_ViewBinding(ActivityLikeDelegate.ActivityLikeViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view is of another type; the quoted name
    // identifies the field in the error.
    target.likeText = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_like_text, "field 'likeText'", TextView.class);
    target.postFrame = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_like_post_frame, "field 'postFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLikeDelegate.ActivityLikeViewHolder target = this.target;
    // Nulling target first makes any repeat unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likeText = null;
    target.postFrame = null;
  }
}
