/*
 * Fills VideoPostHolder's video-related fields from the row's view tree after the superclass
 * binding has filled the fields PostViewHolder declares, and reverses this on unbind. The order
 * follows the class hierarchy: binding runs parent first, and unbinding clears these fields before
 * passing control to super.unbind.
 */
package com.pelbetra.base.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.pelbetra.base.R;

public class VideoPostHolder_ViewBinding extends PostViewHolder_ViewBinding {
  /**
   * Kept apart from the superclass's target so each level detects its own second unbind.
   */
  private VideoPostHolder target;

  @UiThread
  public VideoPostHolder_ViewBinding(VideoPostHolder target, View source) {
    super(target, source);
    this.target = target;

    target.mPlayOverlayView = Utils.findRequiredView(source, R.id.play_overlay, "field 'mPlayOverlayView'");
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", SimpleExoPlayerView.class);
    target.fullscreen = Utils.findRequiredViewAsType(source, R.id.exo_fullscreen, "field 'fullscreen'", ImageButton.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", LinkedTextView.class);
    target.mBody = Utils.findRequiredViewAsType(source, R.id.body, "field 'mBody'", LinkedTextView.class);
    // Body and title are looked up a second time for the list, so the list and the single fields
    // refer to the same view objects. The list keeps the order post content, body, title.
    target.onClickViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.post_content, "field 'onClickViews'"),
        Utils.findRequiredView(source, R.id.body, "field 'onClickViews'"),
        Utils.findRequiredView(source, R.id.title, "field 'onClickViews'"));
  }

  @Override
  public void unbind() {
    VideoPostHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayOverlayView = null;
    target.mPlayButton = null;
    target.videoView = null;
    target.fullscreen = null;
    target.thumbnail = null;
    target.mTitle = null;
    target.mBody = null;
    target.onClickViews = null;

    // Called last, so the superclass releases its own fields after this level's guard and clearing
    // have run.
    super.unbind();
  }
}
