/* Stand-in for ExoPlayer 2's LoadControl (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2;

/** Decides how much media to buffer. The stand-in player buffers nothing, so this is a type only. */
public interface LoadControl {
}
