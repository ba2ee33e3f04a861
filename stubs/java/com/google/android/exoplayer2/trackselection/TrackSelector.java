/* Stand-in for ExoPlayer 2's TrackSelector (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2.trackselection;

/** Picks the tracks a player renders. The stand-in player has no tracks, so this is a type only. */
public abstract class TrackSelector {
}
