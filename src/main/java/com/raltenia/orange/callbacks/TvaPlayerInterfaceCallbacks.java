/*
 * Declares what a player host offers the web layer. It lists audio, subtitle and video choices as
 * PlayerOption lists and sizes and places the player view. It also covers starting clear or DRM
 * playback from a start time, choosing tracks by group and track index, transport controls, and
 * access to the WebView and SimpleExoPlayer.
 */
package com.raltenia.orange.callbacks;

import android.webkit.WebView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.raltenia.orange.exoplayer.PlayerOption;

import java.util.ArrayList;
import java.util.HashMap;

public interface TvaPlayerInterfaceCallbacks {

    ArrayList<PlayerOption> getAudioOptions();
    ArrayList<PlayerOption> getSubtitlesOptions();
    ArrayList<PlayerOption> getVideoOptions();

    long getDuration();

    String getCurrentSubtitleTrack();

    void setWidth(int width);

    void setHeight(int height);

    void setXY(int x, int y);

    void playVideo(String contentUrl, int startTime);

    void disableSubtitles();

    String getCurrentAudioTrackId();

    void selectAudio(int groupIndex, int trackIndex);

    void selectSubtitle(int groupIndex, int trackIndex);

    void showPlayer(boolean show);

    void stop();

    void seekTo(long milliseconds);

    void forward(long milliseconds);

    void rewind(long milliseconds);

    void pause(boolean pause);

    int getCurrentPosition();

    int getAudioIndex();

    int getSubtitleIndex();

    /**
     * keyValuesCustomData is passed through as string pairs alongside the DRM system name and
     * license URL.
     */
    void playDRM(String drmSystem, String licenseUrl, String contentUrl, int startTime, HashMap<String, String> keyValuesCustomData);

    WebView getWebView();

    SimpleExoPlayer getPlayer();
}
