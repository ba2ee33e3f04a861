/* Stand-in for ExoPlayer 2's PlaybackControlView (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2.ui;

/** Only the listener type is used: SimpleExoPlayerView tracks its controller's visibility itself. */
public final class PlaybackControlView {
  private PlaybackControlView() {
  }

  /** Told when the playback controls are shown (View.VISIBLE) or hidden (View.GONE). */
  public interface VisibilityListener {
    void onVisibilityChange(int visibility);
  }
}
