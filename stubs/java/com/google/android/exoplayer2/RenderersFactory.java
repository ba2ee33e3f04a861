/* Stand-in for ExoPlayer 2's RenderersFactory (a renderer; the served versions lack the 2.6-era API). */
package com.google.android.exoplayer2;

/** Makes the renderers of a player. The stand-in player renders nothing, so this is a type only. */
public interface RenderersFactory {
}
