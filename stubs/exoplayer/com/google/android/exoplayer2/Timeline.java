/* Stand-in for ExoPlayer 2.8 (not served): the media structure (unused, left empty). */
package com.google.android.exoplayer2;

public abstract class Timeline {}
