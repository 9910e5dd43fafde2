/* Stand-in for ExoPlayer 2.8 (not served): a player that decodes nothing. prepare() loads the source's
   manifest and DRM keys on a background thread, then selects tracks for three renderers (video, audio,
   text) and keeps the playback state and position. Listeners are called on the thread that created it. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    private interface Event {

        void dispatch(Player.EventListener listener);
    }

    /**
     * Only these three renderers exist, so getRendererType fails past index 2; ExoPlayer's default
     * factory also builds more, such as a metadata renderer.
     */
    private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

    private final TrackSelector trackSelector;
    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    private final Handler handler;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();

    // Bumped by prepare, stop and release: results of older loads are dropped.
    private volatile int loadId;
    private volatile boolean playWhenReady;
    private volatile int playbackState = STATE_IDLE;
    private volatile TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    private volatile TrackSelectionArray trackSelections =
            new TrackSelectionArray(new TrackSelection[RENDERER_TYPES.length]);
    private volatile long durationMs = C.TIME_UNSET;
    private volatile long positionMs;
    private volatile long positionRealtimeMs;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        this.drmSessionManager = renderersFactory instanceof DefaultRenderersFactory
                ? ((DefaultRenderersFactory) renderersFactory).drmSessionManager : null;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        trackSelector.init(() -> {
            if (Looper.myLooper() == handler.getLooper()) {
                onSelectionsInvalidated();
            } else {
                handler.post(this::onSelectionsInvalidated);
            }
        });
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // Only sources built on BaseMediaSource work here; any other MediaSource throws
        // ClassCastException, whereas ExoPlayer accepts any source.
        final BaseMediaSource source = (BaseMediaSource) mediaSource;
        final int id = ++loadId;
        if (resetPosition) {
            setPosition(0);
        }
        setPlaybackState(STATE_BUFFERING);
        new Thread(() -> {
            try {
                BaseMediaSource.SourceInfo info = source.loadSourceInfo();
                if (drmSessionManager != null && id == loadId) {
                    drmSessionManager.acquireKeys();
                }
                handler.post(() -> onLoaded(id, info));
            } catch (Exception e) {
                handler.post(() -> onLoadError(id, e));
            }
        }, "ExoPlayerStandIn:Loader").start();
    }

    @Override
    public void setPlayWhenReady(final boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        setPosition(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        final int state = playbackState;
        notifyListeners(l -> l.onPlayerStateChanged(playWhenReady, state));
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        long duration = durationMs;
        setPosition(Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration)));
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (playbackState == STATE_READY && playWhenReady) {
            position += SystemClock.elapsedRealtime() - positionRealtimeMs;
        }
        long duration = durationMs;
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public int getBufferedPercentage() {
        // A fixed 100 or 0, not the buffered share that ExoPlayer reports.
        return playbackState == STATE_READY && durationMs != C.TIME_UNSET ? 100 : 0;
    }

    @Override
    public void stop() {
        loadId++;
        trackGroups = TrackGroupArray.EMPTY;
        selectTracks();
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        loadId++;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        setPosition(getCurrentPosition());
        playbackState = STATE_IDLE;
    }

    @Override
    public int getRendererType(int index) {
        return RENDERER_TYPES[index];
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return trackSelections;
    }

    private void onLoaded(int id, BaseMediaSource.SourceInfo info) {
        if (id != loadId) {
            return;
        }
        trackGroups = info.trackGroups;
        durationMs = info.durationMs;
        selectTracks();
        setPlaybackState(STATE_READY);
    }

    private void onLoadError(int id, Exception cause) {
        if (id != loadId) {
            return;
        }
        final ExoPlaybackException error = new ExoPlaybackException(cause);
        notifyListeners(l -> l.onPlayerError(error));
        setPlaybackState(STATE_IDLE);
    }

    private void onSelectionsInvalidated() {
        if (playbackState == STATE_READY) {
            selectTracks();
        }
    }

    private void selectTracks() {
        final TrackGroupArray groups = trackGroups;
        final TrackSelectionArray selections = trackSelector.selectTracks(RENDERER_TYPES, groups);
        trackSelections = selections;
        notifyListeners(l -> l.onTracksChanged(groups, selections));
    }

    private void setPlaybackState(final int state) {
        setPosition(getCurrentPosition());
        playbackState = state;
        final boolean playWhenReady = this.playWhenReady;
        notifyListeners(l -> l.onPlayerStateChanged(playWhenReady, state));
    }

    private void setPosition(long positionMs) {
        this.positionMs = positionMs;
        positionRealtimeMs = SystemClock.elapsedRealtime();
    }

    /**
     * Listeners always run in a later handler message, even for setPlayWhenReady called on the
     * player's own thread, where ExoPlayer calls them before returning.
     */
    private void notifyListeners(final Event event) {
        handler.post(() -> {
            for (Player.EventListener listener : listeners) {
                event.dispatch(listener);
            }
        });
    }
}
