/* Stand-in for ExoPlayer 2.8 (not served): media to play; see BaseMediaSource. */
package com.google.android.exoplayer2.source;

public interface MediaSource {}
