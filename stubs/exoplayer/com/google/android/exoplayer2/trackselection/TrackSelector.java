/* Stand-in for ExoPlayer 2.8 (not served): selects tracks for the player's renderers. init, selectTracks
   and InvalidationListener are stand-in plumbing between the selector and the player. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class TrackSelector {

    /** Stand-in: told when the selections must be redone. */
    public interface InvalidationListener {

        void onTrackSelectionsInvalidated();
    }

    private volatile InvalidationListener listener;

    /** Stand-in: called by the player that uses this selector. */
    public final void init(InvalidationListener listener) {
        this.listener = listener;
    }

    /** Stand-in: selects, for renderers of the given track types, among the given track groups. */
    public abstract TrackSelectionArray selectTracks(int[] rendererTypes, TrackGroupArray trackGroups);

    protected final void invalidate() {
        InvalidationListener listener = this.listener;
        if (listener != null) {
            listener.onTrackSelectionsInvalidated();
        }
    }
}
