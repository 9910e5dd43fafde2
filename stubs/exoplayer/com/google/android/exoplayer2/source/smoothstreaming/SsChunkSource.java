/* Stand-in for ExoPlayer 2.8 (not served): Smooth Streaming chunk loading (no chunks are loaded). */
package com.google.android.exoplayer2.source.smoothstreaming;

public interface SsChunkSource {

    interface Factory {}
}
