/* Stand-in for ExoPlayer 2.8 (not served): listens to data transfers (marker only). */
package com.google.android.exoplayer2.upstream;

public interface TransferListener {}
