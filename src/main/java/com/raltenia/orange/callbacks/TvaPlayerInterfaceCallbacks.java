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

    void playVideo(String content, int type);

    void disableSubtitles();

    String getCurrentAudioTrackId();

    void selectAudio(int rendererIndex, int id);

    void selectSubtitle(int rendererIndex, int id);

    void showPlayer(boolean show);

    void stop();

    void seekTo(long miliseconds);

    void forward(long miliseconds);

    void rewind(long miliseconds);

    void pause(boolean play);

    int getCurrentPosition();

    int getAudioIndex();

    int getSubtitleIndex();

    void playDRM(String url, String drmLicenseUrl, String modularSkdToken, int position, HashMap<String, String> requestHeaders);

    WebView getWebView();

    SimpleExoPlayer getPlayer();
}
