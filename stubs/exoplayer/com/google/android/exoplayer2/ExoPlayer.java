/* Stand-in for ExoPlayer 2.8 (not served): a Player that plays a MediaSource. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {

    @Deprecated
    interface EventListener extends Player.EventListener {}

    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);
}
