/* Stand-in for ExoPlayer 2.8 (not served): marker for what builds a player's renderers. */
package com.google.android.exoplayer2;

public interface RenderersFactory {}
