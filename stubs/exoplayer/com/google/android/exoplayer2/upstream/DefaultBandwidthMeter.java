/* Stand-in for ExoPlayer 2.8 (not served): the default bandwidth meter (measures nothing). */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {}
