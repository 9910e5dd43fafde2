/*
 * Turns one renderer's tracks into PlayerOption items and applies a chosen track as a selection
 * override on the DefaultTrackSelector. Options come from the MappedTrackInfo the caller passes.
 * The currently selected track is read from two sources: the player set by setPlayer and the
 * selector's own current mapping. Until setPlayer has run, no option shows as selected. Each
 * option is identified by its group and track index, written as "group_track".
 */
package com.raltenia.orange.exoplayer;

import android.app.Activity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;

/** Lists a renderer's tracks as options and selects them through selection overrides. */
public class TrackSelectionHelper {

    private final DefaultTrackSelector selector;
    private SimpleExoPlayer player;

    public TrackSelectionHelper(DefaultTrackSelector selector, TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.selector = selector;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public ArrayList<PlayerOption> getOptionsForIndex(MappedTrackInfo trackInfo, int rendererIndex) {
        ArrayList<PlayerOption> options = new ArrayList<>();
        // An absent mapping or an out-of-range renderer index yields an empty list rather than an
        // exception.
        if (trackInfo == null || rendererIndex < 0 || rendererIndex >= trackInfo.length) {
            return options;
        }
        // Read once before the loops; it is null when no player is set or nothing is selected, and
        // then no option is marked.
        String currentId = getCurrentOptionId(rendererIndex);
        TrackGroupArray groups = trackInfo.getTrackGroups(rendererIndex);
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            for (int t = 0; t < group.length; t++) {
                // For a renderer with groups of 2 and 1 tracks, options come out as 0_0, 0_1, 1_0
                // in that order, and only the one equal to currentId is selected.
                options.add(new PlayerOption(g, t, group.getFormat(t).language, (g + "_" + t).equals(currentId)));
            }
        }
        return options;
    }

    /** Returns "group_track" of the renderer's current selection, or null when nothing is selected. */
    public String getCurrentOptionId(int rendererIndex) {
        MappedTrackInfo trackInfo = selector.getCurrentMappedTrackInfo();
        if (player == null || trackInfo == null || rendererIndex < 0 || rendererIndex >= trackInfo.length) {
            return null;
        }
        TrackSelectionArray selections = player.getCurrentTrackSelections();
        TrackSelection selection = rendererIndex < selections.length ? selections.get(rendererIndex) : null;
        if (selection == null) {
            return null;
        }
        // A negative index means the selected group is not in the selector's current mapping for
        // this renderer, and the method then returns null.
        int groupIndex = trackInfo.getTrackGroups(rendererIndex).indexOf(selection.getTrackGroup());
        return groupIndex < 0 ? null : groupIndex + "_" + selection.getSelectedIndexInTrackGroup();
    }

    public void selectOption(MappedTrackInfo trackInfo, int rendererIndex, int groupIndex, int trackIndex) {
        if (trackInfo == null || rendererIndex < 0 || rendererIndex >= trackInfo.length) {
            return;
        }
        // The override replaces any earlier one for this renderer and these track groups;
        // groupIndex and trackIndex are not checked against the groups here.
        selector.setSelectionOverride(rendererIndex, trackInfo.getTrackGroups(rendererIndex),
                new SelectionOverride(groupIndex, trackIndex));
    }

    public void selectVideoOption(Activity activity, MappedTrackInfo trackInfo, int rendererIndex, PlayerOption option) {
        selectOption(trackInfo, rendererIndex, option.getGroupIndex(), option.getTrackIndex());
    }
}
