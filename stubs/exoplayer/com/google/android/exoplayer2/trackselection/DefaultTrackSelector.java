/* Stand-in for ExoPlayer 2.8 (not served): video and audio renderers select their first group, the text
   renderer nothing, unless the renderer is disabled or has a selection override. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultTrackSelector extends MappingTrackSelector {

    public static final class SelectionOverride {

        public final int groupIndex;
        public final int[] tracks;
        public final int length;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks.clone();
            this.length = tracks.length;
        }
    }

    private final TrackSelection.Factory trackSelectionFactory;
    private final Set<Integer> disabledRenderers = new HashSet<>();
    private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> selectionOverrides = new HashMap<>();

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }

    public void setRendererDisabled(int rendererIndex, boolean disabled) {
        synchronized (this) {
            boolean changed = disabled
                    ? disabledRenderers.add(rendererIndex) : disabledRenderers.remove(rendererIndex);
            if (!changed) {
                return;
            }
        }
        invalidate();
    }

    public synchronized boolean getRendererDisabled(int rendererIndex) {
        return disabledRenderers.contains(rendererIndex);
    }

    public void setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
        synchronized (this) {
            Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
            if (overrides == null) {
                overrides = new HashMap<>();
                selectionOverrides.put(rendererIndex, overrides);
            }
            overrides.put(groups, override);
        }
        invalidate();
    }

    public synchronized SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
        return overrides == null ? null : overrides.get(groups);
    }

    @Override
    protected synchronized TrackSelection[] selectTracks(MappedTrackInfo mappedTrackInfo) {
        TrackSelection[] selections = new TrackSelection[mappedTrackInfo.length];
        for (int r = 0; r < mappedTrackInfo.length; r++) {
            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(r);
            if (getRendererDisabled(r) || groups.length == 0) {
                continue;
            }
            int type = mappedTrackInfo.getRendererType(r);
            // An override set to null for these groups counts here as no override, so the renderer
            // falls back to the default choice below; in ExoPlayer, a null override set for the
            // groups leaves that renderer with no selection at all.
            SelectionOverride override = getSelectionOverride(r, groups);
            if (override != null) {
                selections[r] = trackSelectionFactory.createTrackSelection(
                        groups.get(override.groupIndex), override.tracks);
            } else if (type == C.TRACK_TYPE_VIDEO || type == C.TRACK_TYPE_AUDIO) {
                TrackGroup group = groups.get(0);
                int[] tracks = new int[group.length];
                for (int i = 0; i < tracks.length; i++) {
                    tracks[i] = i;
                }
                selections[r] = trackSelectionFactory.createTrackSelection(group, tracks);
            }
        }
        return selections;
    }
}
