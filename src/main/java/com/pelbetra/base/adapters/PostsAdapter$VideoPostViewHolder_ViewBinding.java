/*
 * Binds a video post holder to its row: the constructor finds the view with id video_post_view
 * under the source and stores it in the holder's videoPostView field as a VideoPostView, and
 * unbind() clears that field again.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.VideoPostView;

public class PostsAdapter$VideoPostViewHolder_ViewBinding implements Unbinder {
  private PostsAdapter.VideoPostViewHolder target;

  @UiThread
  public PostsAdapter$VideoPostViewHolder_ViewBinding(PostsAdapter.VideoPostViewHolder target,
      View source) {
    this.target = target;

    target.videoPostView = Utils.findRequiredViewAsType(source, R.id.video_post_view, "field 'videoPostView'", VideoPostView.class);
  }

  @Override
  @CallSuper public void unbind() {
    PostsAdapter.VideoPostViewHolder target = this.target;
    // Clearing target first means a second unbind() finds it null and throws, so each binding is
    // released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPostView = null;
  }
}
