/*
 * Implements every callback of ExoPlayer's Player.EventListener by writing one debug line to
 * logcat, or an error line for playback errors. Track changes get the most detail. The selector's
 * current mapping is walked renderer by renderer, group by group and track by track. Each track's
 * MIME type and language are logged, with a mark on the track the player has selected. The mapping
 * is read from the selector passed to the constructor, so the marks only line up when that
 * selector is the one the player uses.
 */
package com.raltenia.orange.exoplayer;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** Logs player events under the tag "EventLogger". */
public class EventLogger implements Player.EventListener {

    private static final String TAG = "EventLogger";

    private final MappingTrackSelector trackSelector;

    public EventLogger(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.d(TAG, "timelineChanged reason=" + reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Null until the selector has mapped tracks; in that case only the group count is logged.
        MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        Log.d(TAG, "tracksChanged groups=" + trackGroups.length);
        if (info == null) {
            return;
        }
        for (int r = 0; r < info.length; r++) {
            TrackGroupArray groups = info.getTrackGroups(r);
            // Selections are indexed by renderer; a renderer past the array's end, or one with no
            // selection, gets null, and none of its tracks is marked.
            TrackSelection selection = r < trackSelections.length ? trackSelections.get(r) : null;
            for (int g = 0; g < groups.length; g++) {
                TrackGroup group = groups.get(g);
                for (int t = 0; t < group.length; t++) {
                    // Compares the group by identity, then the selected index; a track counts as
                    // selected only when both match. For example, track 2 of group 1 is marked
                    // when the selection holds that same group object and index 2.
                    boolean selected = selection != null && selection.getTrackGroup() == group
                            && selection.getSelectedIndexInTrackGroup() == t;
                    // Lines take the form "renderer r (type n) track g_t mime language=lang", with
                    // " [selected]" appended on a match; g_t is the same form TrackSelectionHelper
                    // uses for option ids.
                    Log.d(TAG, "  renderer " + r + " (type " + info.getRendererType(r) + ") track " + g + "_" + t
                            + " " + group.getFormat(t).sampleMimeType + " language=" + group.getFormat(t).language
                            + (selected ? " [selected]" : ""));
                }
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading=" + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state playWhenReady=" + playWhenReady + " " + stateName(playbackState));
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.d(TAG, "repeatMode=" + repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.d(TAG, "shuffleModeEnabled=" + shuffleModeEnabled);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Passes the exception as the throwable, so its stack trace is logged too.
        Log.e(TAG, "playerError", error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(TAG, "positionDiscontinuity reason=" + reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d(TAG, "playbackParametersChanged");
    }

    @Override
    public void onSeekProcessed() {
        Log.d(TAG, "seekProcessed");
    }

    /**
     * Maps the four Player.STATE_* constants to names; any other value logs as "?".
     */
    private static String stateName(int state) {
        switch (state) {
            case Player.STATE_IDLE:
                return "IDLE";
            case Player.STATE_BUFFERING:
                return "BUFFERING";
            case Player.STATE_READY:
                return "READY";
            case Player.STATE_ENDED:
                return "ENDED";
            default:
                return "?";
        }
    }
}
