/*
 * Fills ActivityFollowViewHolder's text field and follow-header field with views found by id in
 * the item view, and nulls both on unbind. Unbind may run once; any later call throws.
 */
package com.pelbetra.base.adapters.delegates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.UserActivityFollowView;

public class ActivityFollowDelegate$ActivityFollowViewHolder_ViewBinding implements Unbinder {
  private ActivityFollowDelegate.ActivityFollowViewHolder target;

  @UiThread
  public ActivityFollowDelegate$ActivityFollowViewHolder_ViewBinding(ActivityFollowDelegate.ActivityFollowViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a TextView, and the quoted field
    // name appears in that message.
    target.followText = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_follow_text, "field 'followText'", TextView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_follow_view, "field 'headerView'", UserActivityFollowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFollowDelegate.ActivityFollowViewHolder target = this.target;
    // target is cleared first, so a repeat call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followText = null;
    target.headerView = null;
  }
}
