/* Stand-in for ExoPlayer 2.8 (not served): playback speed and pitch (unused, left empty). */
package com.google.android.exoplayer2;

public final class PlaybackParameters {}
