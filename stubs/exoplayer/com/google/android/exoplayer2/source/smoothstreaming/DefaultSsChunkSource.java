/* Stand-in for ExoPlayer 2.8 (not served): the default Smooth Streaming chunk source (no chunks are loaded). */
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public class DefaultSsChunkSource implements SsChunkSource {

    public static final class Factory implements SsChunkSource.Factory {

        public Factory(DataSource.Factory dataSourceFactory) {}
    }
}
