/* Stand-in for ExoPlayer 2's MediaSource (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2.source;

/** Media a player can be prepared with. */
public interface MediaSource {
}
