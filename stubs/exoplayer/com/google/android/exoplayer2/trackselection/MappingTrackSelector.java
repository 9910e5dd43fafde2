/* Stand-in for ExoPlayer 2.8 (not served): maps each track group to the renderer of its type (from its
   first format's MIME type), then lets the subclass select from the mapping. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.List;

public abstract class MappingTrackSelector extends TrackSelector {

    public static final class MappedTrackInfo {

        public final int length;
        private final int[] rendererTypes;
        private final TrackGroupArray[] rendererTrackGroups;

        private MappedTrackInfo(int[] rendererTypes, TrackGroupArray[] rendererTrackGroups) {
            this.rendererTypes = rendererTypes;
            this.rendererTrackGroups = rendererTrackGroups;
            this.length = rendererTypes.length;
        }

        public int getRendererType(int rendererIndex) {
            return rendererTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }
    }

    private volatile MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    @Override
    public final TrackSelectionArray selectTracks(int[] rendererTypes, TrackGroupArray trackGroups) {
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererTypes.length];
        for (int r = 0; r < rendererTypes.length; r++) {
            List<TrackGroup> groups = new ArrayList<>();
            for (int g = 0; g < trackGroups.length; g++) {
                TrackGroup group = trackGroups.get(g);
                // Groups are matched by the MIME type of their first format here, so every
                // renderer of that type gets the group; ExoPlayer asks each renderer which formats
                // it supports and gives a group to one renderer only.
                if (MimeTypes.getTrackType(group.getFormat(0).sampleMimeType) == rendererTypes[r]) {
                    groups.add(group);
                }
            }
            rendererTrackGroups[r] = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
        }
        MappedTrackInfo mappedTrackInfo = new MappedTrackInfo(rendererTypes.clone(), rendererTrackGroups);
        TrackSelectionArray selections = new TrackSelectionArray(selectTracks(mappedTrackInfo));
        currentMappedTrackInfo = mappedTrackInfo;
        return selections;
    }

    /** Returns one selection (or null) per renderer. */
    protected abstract TrackSelection[] selectTracks(MappedTrackInfo mappedTrackInfo);
}
