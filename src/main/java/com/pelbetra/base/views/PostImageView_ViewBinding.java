/*
 * Binds the image child of a PostImageView by id into its imageView field and clears it on unbind.
 * The one-argument constructor searches the view's own children. The lookup throws if the id is
 * absent or the view is not an AppCompatImageView.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class PostImageView_ViewBinding implements Unbinder {
  private PostImageView target;

  @UiThread
  public PostImageView_ViewBinding(PostImageView target) {
    this(target, target);
  }

  @UiThread
  public PostImageView_ViewBinding(PostImageView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.view_post_image_image_view, "field 'imageView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostImageView target = this.target;
    // Nulling target first makes a repeat unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
