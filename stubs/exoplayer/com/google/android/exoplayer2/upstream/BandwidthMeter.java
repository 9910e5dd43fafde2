/* Stand-in for ExoPlayer 2.8 (not served): estimates bandwidth (marker only). */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {}
