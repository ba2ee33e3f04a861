/*
 * Connects a PreviousRepliesViewHolder to its inflated layout. The constructor fills the text and
 * arrow image fields and sends container clicks to launchReplies, and unbind undoes all three
 * links. Views are looked up by id under the given source view, and findRequiredView throws when
 * one is missing.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class PostReplyAdapter$PreviousRepliesViewHolder_ViewBinding implements Unbinder {
  private PostReplyAdapter.PreviousRepliesViewHolder target;

  private View view2131231119;

  @UiThread
  public PostReplyAdapter$PreviousRepliesViewHolder_ViewBinding(
      final PostReplyAdapter.PreviousRepliesViewHolder target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.previous_replies, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.previous_replies_arrow, "field 'imageView'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.previous_replies_container, "method 'launchReplies'");
    view2131231119 = view;
    // The debouncing listener drops further clicks that arrive before the main thread has moved
    // past the one just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchReplies(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostReplyAdapter.PreviousRepliesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;

    // Clearing the listener releases the anonymous listener, which holds the target holder, so the
    // container no longer points back to it.
    view2131231119.setOnClickListener(null);
    view2131231119 = null;
  }
}
