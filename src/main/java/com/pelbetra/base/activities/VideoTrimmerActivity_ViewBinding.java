/*
 * Binds and releases the videoTrimmer field of a VideoTrimmerActivity. The view comes from
 * R.id.video_trimmer, looked up under the given root or under the activity's decor view. Butter
 * Knife's findRequiredViewAsType fails if the view is missing or has another type. Unbinding
 * clears the field and the target, so a second unbind throws IllegalStateException.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public class VideoTrimmerActivity_ViewBinding implements Unbinder {
  private VideoTrimmerActivity target;

  @UiThread
  public VideoTrimmerActivity_ViewBinding(VideoTrimmerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoTrimmerActivity_ViewBinding(VideoTrimmerActivity target, View source) {
    this.target = target;

    target.videoTrimmer = Utils.findRequiredViewAsType(source, R.id.video_trimmer, "field 'videoTrimmer'", K4LVideoTrimmer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTrimmerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoTrimmer = null;
  }
}
