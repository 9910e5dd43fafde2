/* Stand-in for ExoPlayer 2.8 (not served): the default DASH chunk source (no chunks are loaded). */
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public class DefaultDashChunkSource implements DashChunkSource {

    public static final class Factory implements DashChunkSource.Factory {

        public Factory(DataSource.Factory dataSourceFactory) {}
    }
}
