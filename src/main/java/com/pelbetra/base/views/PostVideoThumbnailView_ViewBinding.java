/*
 * Binds PostVideoThumbnailView's single thumbnail image view by id from a source view and clears
 * it on unbind. If the target is passed as the only argument, the target is also the view that is
 * searched.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class PostVideoThumbnailView_ViewBinding implements Unbinder {
  private PostVideoThumbnailView target;

  @UiThread
  public PostVideoThumbnailView_ViewBinding(PostVideoThumbnailView target) {
    this(target, target);
  }

  @UiThread
  public PostVideoThumbnailView_ViewBinding(PostVideoThumbnailView target, View source) {
    this.target = target;

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.view_post_video_thumbnail, "field 'thumbnail'", AppCompatImageView.class);
  }

  /**
   * Nulls its own target before the field, so a repeated unbind throws rather than running again.
   */
  @Override
  @CallSuper public void unbind() {
    PostVideoThumbnailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
  }
}
