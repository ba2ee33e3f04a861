/* Stand-in for ExoPlayer 2's DefaultLoadControl (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
  public DefaultLoadControl() {
  }
}
