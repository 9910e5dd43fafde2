/* Stand-in for ExoPlayer 2.8 (not served): media source events (none are reported). */
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {}
