/* Stand-in for ExoPlayer 2's AdaptiveMediaSourceEventListener (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2.source;

/**
 * Listener type of HlsMediaSource's constructor. The app passes null; the stand-in source loads
 * nothing, so there are no events to report.
 */
public interface AdaptiveMediaSourceEventListener {
}
