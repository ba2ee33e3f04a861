/*
 * Wires the four views of a reply row holder from an inflated item view and later releases them.
 * The constructor looks up each view by id and stores it, cast to the field's type, straight into
 * the holder's fields. Unbind clears those fields again and can run only once per binding.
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
import com.pelbetra.base.views.PostReplyView;

public class ActivityReplyDelegate$ActivityReplyViewHolder_ViewBinding implements Unbinder {
  private ActivityReplyDelegate.ActivityReplyViewHolder target;

  @UiThread
  public ActivityReplyDelegate$ActivityReplyViewHolder_ViewBinding(
      ActivityReplyDelegate.ActivityReplyViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the layout or the view has
    // another type; the quoted field name is used only in that message.
    target.repliedText = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_reply_text, "field 'repliedText'", TextView.class);
    target.postFrame = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_reply_post_frame, "field 'postFrame'", FrameLayout.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_reply_comment, "field 'commentView'", PostCommentView.class);
    target.replyView = Utils.findRequiredViewAsType(source, R.id.adapter_activity_delegate_reply_reply, "field 'replyView'", PostReplyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityReplyDelegate.ActivityReplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repliedText = null;
    target.postFrame = null;
    target.commentView = null;
    target.replyView = null;
  }
}
