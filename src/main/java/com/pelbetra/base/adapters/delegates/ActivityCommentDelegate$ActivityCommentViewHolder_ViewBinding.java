/*
 * Fills the three view fields of ActivityCommentViewHolder with views found by id in the item
 * view, and clears them again on unbind. The constructor does all the lookups at once. Unbind
 * works once per binding and throws on any later call.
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
import com.pelbetra.base.views.PostCommentView;

public class ActivityCommentDelegate$ActivityCommentViewHolder_ViewBinding implements Unbinder {
  private ActivityCommentDelegate.ActivityCommentViewHolder target;

  @UiThread
  public ActivityCommentDelegate$ActivityCommentViewHolder_ViewBinding(ActivityCommentDelegate.ActivityCommentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.repliedText = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_comment_text, "field 'repliedText'", TextView.class);
    target.postFrame = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_comment_post_frame, "field 'postFrame'", FrameLayout.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_comment_comment, "field 'commentView'", PostCommentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCommentDelegate.ActivityCommentViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repliedText = null;
    target.postFrame = null;
    target.commentView = null;
  }
}
