/* Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2.upstream;

/** Makes HTTP data sources with the given user agent. */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
  private final String userAgent;

  public DefaultHttpDataSourceFactory(String userAgent) {
    this.userAgent = userAgent;
  }
}
