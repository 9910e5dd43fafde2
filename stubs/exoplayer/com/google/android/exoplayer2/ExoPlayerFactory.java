/* Stand-in for ExoPlayer 2.8 (not served): creates players. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        // ExoPlayer also adds a default load control here.
        return new SimpleExoPlayer(renderersFactory, trackSelector);
    }
}
