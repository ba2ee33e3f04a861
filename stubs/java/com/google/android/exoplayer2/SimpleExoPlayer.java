/* Stand-in for ExoPlayer 2's SimpleExoPlayer (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2;

import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * A player that renders nothing but keeps a player's state: the prepared source, play-when-ready
 * and the playback position. While it is prepared, ready to play and not released, the position
 * advances with SystemClock.uptimeMillis(). The stream's length is unknown, so it is not capped.
 */
public class SimpleExoPlayer {
  private MediaSource mediaSource;
  private boolean playWhenReady;
  private boolean released;
  /** The position at anchorUptimeMs. */
  private long anchorPositionMs;
  private long anchorUptimeMs = SystemClock.uptimeMillis();

  SimpleExoPlayer() {
  }

  public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
    freezePosition();
    this.mediaSource = mediaSource;
    if (resetPosition) {
      anchorPositionMs = 0;
    }
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    freezePosition();
    this.playWhenReady = playWhenReady;
  }

  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  public long getCurrentPosition() {
    if (!isAdvancing()) {
      return anchorPositionMs;
    }
    return anchorPositionMs + Math.max(0, SystemClock.uptimeMillis() - anchorUptimeMs);
  }

  public void seekTo(long positionMs) {
    anchorPositionMs = Math.max(0, positionMs);
    anchorUptimeMs = SystemClock.uptimeMillis();
  }

  /** The position stays readable after release, but no longer advances. */
  public void release() {
    freezePosition();
    released = true;
    mediaSource = null;
  }

  /** Nothing is drawn, so there is no surface to detach. */
  public void clearVideoSurface() {
  }

  private boolean isAdvancing() {
    return playWhenReady && mediaSource != null && !released;
  }

  private void freezePosition() {
    anchorPositionMs = getCurrentPosition();
    anchorUptimeMs = SystemClock.uptimeMillis();
  }
}
