/* Stand-in for ExoPlayer 2.8 (not served): a playback failure wrapping its cause. */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
