/* Stand-in for ExoPlayer 2.8 (not served): acquires keys through its ExoMediaDrm and MediaDrmCallback. */
package com.google.android.exoplayer2.drm;

import android.media.MediaDrm;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

import java.util.HashMap;
import java.util.UUID;

public class DefaultDrmSessionManager<T> implements DrmSessionManager<T> {

    private final UUID uuid;
    private final ExoMediaDrm<T> mediaDrm;
    private final MediaDrmCallback callback;
    private final HashMap<String, String> optionalKeyRequestParameters;

    /**
     * The event handler and listener are ignored, so no DRM events are ever reported, unlike
     * ExoPlayer.
     */
    public DefaultDrmSessionManager(UUID uuid, ExoMediaDrm<T> mediaDrm, MediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler,
            DefaultDrmSessionEventListener eventListener) {
        this.uuid = uuid;
        this.mediaDrm = mediaDrm;
        this.callback = callback;
        this.optionalKeyRequestParameters = optionalKeyRequestParameters;
    }

    public static DefaultDrmSessionManager<FrameworkMediaCrypto> newWidevineInstance(MediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler,
            DefaultDrmSessionEventListener eventListener) throws UnsupportedDrmException {
        return new DefaultDrmSessionManager<>(C.WIDEVINE_UUID, FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID),
                callback, optionalKeyRequestParameters, eventHandler, eventListener);
    }

    public static DefaultDrmSessionManager<FrameworkMediaCrypto> newPlayReadyInstance(MediaDrmCallback callback,
            String customData, Handler eventHandler, DefaultDrmSessionEventListener eventListener)
            throws UnsupportedDrmException {
        HashMap<String, String> optionalKeyRequestParameters = null;
        if (!TextUtils.isEmpty(customData)) {
            optionalKeyRequestParameters = new HashMap<>();
            optionalKeyRequestParameters.put("PRCustomData", customData);
        }
        return new DefaultDrmSessionManager<>(C.PLAYREADY_UUID, FrameworkMediaDrm.newInstance(C.PLAYREADY_UUID),
                callback, optionalKeyRequestParameters, eventHandler, eventListener);
    }

    /**
     * Keys are fetched once per call and the session is closed at once; ExoPlayer keeps sessions
     * open during playback and also handles device provisioning.
     */
    @Override
    public void acquireKeys() throws Exception {
        byte[] sessionId = mediaDrm.openSession();
        try {
            ExoMediaDrm.KeyRequest request = mediaDrm.getKeyRequest(sessionId, null, null,
                    MediaDrm.KEY_TYPE_STREAMING, optionalKeyRequestParameters);
            mediaDrm.provideKeyResponse(sessionId, callback.executeKeyRequest(uuid, request));
        } finally {
            mediaDrm.closeSession(sessionId);
        }
    }
}
