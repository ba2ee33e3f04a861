/*
 * Holds the views of one video post row. It adds the player, its overlay and controls, the
 * thumbnail, the title and the body to the fields PostViewHolder binds.
 */
package com.pelbetra.base.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.pelbetra.base.R;

import java.util.List;

public class VideoPostHolder extends PostViewHolder {
  @BindView(R.id.play_overlay) public View mPlayOverlayView;
  @BindView(R.id.play_button) protected ImageView mPlayButton;
  @BindView(R.id.video_view) public SimpleExoPlayerView videoView;
  @BindView(R.id.exo_fullscreen) public ImageButton fullscreen;
  @BindView(R.id.thumbnail) public ImageView thumbnail;
  @BindView(R.id.title) protected LinkedTextView mTitle;
  @BindView(R.id.body) protected LinkedTextView mBody;

  /**
   * Body and title are also bound singly above; this list puts them with the post content so code
   * can loop over all three at once.
   */
  @BindViews({
      R.id.post_content,
      R.id.body,
      R.id.title
  }) List<View> onClickViews;
}
