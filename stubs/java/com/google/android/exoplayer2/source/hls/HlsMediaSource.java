/* Stand-in for ExoPlayer 2's HlsMediaSource (a renderer; the served versions lack the 2.6-era API and its public constructor). */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** An HLS stream at a URI. The stand-in keeps what it was made from and fetches nothing. */
public final class HlsMediaSource implements MediaSource {
  private final Uri manifestUri;
  private final DataSource.Factory dataSourceFactory;
  private final Handler eventHandler;
  private final AdaptiveMediaSourceEventListener eventListener;

  // A single constructor, so a call with (uri, factory, null, null) is unambiguous.
  public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
      AdaptiveMediaSourceEventListener eventListener) {
    this.manifestUri = manifestUri;
    this.dataSourceFactory = dataSourceFactory;
    this.eventHandler = eventHandler;
    this.eventListener = eventListener;
  }

  @Override
  public String toString() {
    return "HlsMediaSource(" + manifestUri + ")";
  }
}
