package com.raltenia.orange.exoplayer;

/** A track the user can pick: its group and track index within a renderer, and its language. */
public class PlayerOption {

    private final int groupIndex;
    private final int trackIndex;
    private final String language;
    private final boolean selected;

    public PlayerOption(int groupIndex, int trackIndex, String language, boolean selected) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
        this.language = language;
        this.selected = selected;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isSelected() {
        return selected;
    }
}
