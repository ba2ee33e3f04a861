/* Stand-in for ExoPlayer 2's DefaultRenderersFactory (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
  private final Context context;

  public DefaultRenderersFactory(Context context) {
    this.context = context;
  }
}
