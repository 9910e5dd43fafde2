/* Stand-in for ExoPlayer 2.8 (not served): DASH chunk loading (no chunks are loaded). */
package com.google.android.exoplayer2.source.dash;

public interface DashChunkSource {

    interface Factory {}
}
