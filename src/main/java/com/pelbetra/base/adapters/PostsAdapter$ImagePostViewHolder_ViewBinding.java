/*
 * Binds an image post holder to its row: the constructor finds the view with id image_post_view
 * under the source and stores it in the holder's imagePostView field as an ImagePostView, and
 * unbind() clears that field again.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.ImagePostView;

public class PostsAdapter$ImagePostViewHolder_ViewBinding implements Unbinder {
  private PostsAdapter.ImagePostViewHolder target;

  @UiThread
  public PostsAdapter$ImagePostViewHolder_ViewBinding(PostsAdapter.ImagePostViewHolder target,
      View source) {
    this.target = target;

    target.imagePostView = Utils.findRequiredViewAsType(source, R.id.image_post_view, "field 'imagePostView'", ImagePostView.class);
  }

  @Override
  @CallSuper public void unbind() {
    PostsAdapter.ImagePostViewHolder target = this.target;
    // Clearing target first means a second unbind() finds it null and throws, so each binding is
    // released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePostView = null;
  }
}
