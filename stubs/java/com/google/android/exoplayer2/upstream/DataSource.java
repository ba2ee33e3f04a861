/* Stand-in for ExoPlayer 2's DataSource (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2.upstream;

/** Something media bytes are read from. The stand-in player reads nothing, so this is a type only. */
public interface DataSource {
  /** Makes DataSources. */
  interface Factory {
  }
}
