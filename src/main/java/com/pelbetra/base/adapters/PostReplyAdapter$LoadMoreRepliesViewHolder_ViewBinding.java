/*
 * Connects a LoadMoreRepliesViewHolder to its inflated layout. The constructor fills the
 * reply-count text view and sends the container's clicks to loadReplies, and unbind later removes
 * both links. Construction must come first, and unbind may run only once.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class PostReplyAdapter$LoadMoreRepliesViewHolder_ViewBinding implements Unbinder {
  private PostReplyAdapter.LoadMoreRepliesViewHolder target;

  private View view2131231034;

  @UiThread
  public PostReplyAdapter$LoadMoreRepliesViewHolder_ViewBinding(
      final PostReplyAdapter.LoadMoreRepliesViewHolder target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.load_replies, "field 'textView'", TextView.class);
    // The container view is kept in a field so that unbind can remove the click listener it gets
    // here.
    view = Utils.findRequiredView(source, R.id.load_replies_container, "method 'loadReplies'");
    view2131231034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadReplies(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostReplyAdapter.LoadMoreRepliesViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    view2131231034.setOnClickListener(null);
    view2131231034 = null;
  }
}
