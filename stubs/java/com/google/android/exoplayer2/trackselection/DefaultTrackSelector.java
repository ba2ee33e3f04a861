/* Stand-in for ExoPlayer 2's DefaultTrackSelector (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
  public DefaultTrackSelector() {
  }
}
