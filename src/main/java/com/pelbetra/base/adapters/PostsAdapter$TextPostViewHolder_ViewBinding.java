/*
 * Binds a text post holder to its row: the constructor finds the view with id text_post_view under
 * the source and stores it in the holder's textPostView field as a TextPostView, and unbind()
 * clears that field again.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.TextPostView;

public class PostsAdapter$TextPostViewHolder_ViewBinding implements Unbinder {
  private PostsAdapter.TextPostViewHolder target;

  @UiThread
  public PostsAdapter$TextPostViewHolder_ViewBinding(PostsAdapter.TextPostViewHolder target, View source) {
    this.target = target;

    target.textPostView = Utils.findRequiredViewAsType(source, R.id.text_post_view, "field 'textPostView'", TextPostView.class);
  }

  @Override
  @CallSuper public void unbind() {
    PostsAdapter.TextPostViewHolder target = this.target;
    // Clearing target first means a second unbind() finds it null and throws, so each binding is
    // released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPostView = null;
  }
}
