/* Stand-in for ExoPlayer 2's SimpleExoPlayerView (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A frame that shows a player. Nothing is drawn; the view keeps its player and the visibility of
 * its playback controls, which starts as shown. A tap (or performClick) toggles the controls and
 * tells the visibility listener VISIBLE or GONE.
 */
public class SimpleExoPlayerView extends FrameLayout {
  private SimpleExoPlayer player;
  private PlaybackControlView.VisibilityListener controllerVisibilityListener;
  private boolean controllerVisible = true;

  public SimpleExoPlayerView(Context context) {
    super(context);
  }

  public SimpleExoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPlayer(SimpleExoPlayer player) {
    this.player = player;
  }

  public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
    this.controllerVisibilityListener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        return true;
      case MotionEvent.ACTION_UP:
        performClick();
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  @Override
  public boolean performClick() {
    controllerVisible = !controllerVisible;
    if (controllerVisibilityListener != null) {
      controllerVisibilityListener.onVisibilityChange(controllerVisible ? View.VISIBLE : View.GONE);
    }
    return super.performClick();
  }
}
