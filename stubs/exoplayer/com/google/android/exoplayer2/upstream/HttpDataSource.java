/* Stand-in for ExoPlayer 2.8 (not served): an HTTP data source; see DataSource. */
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {}
}
