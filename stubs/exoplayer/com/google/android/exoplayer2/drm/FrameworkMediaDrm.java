/* Stand-in for ExoPlayer 2.8 (not served): stands for the device's CDM. Its key request carries the
   device's challenge: for PlayReady a small XML document with the "PRCustomData" parameter, for other
   schemes opaque bytes. It accepts any key response. */
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.C;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;

public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {

    private final UUID uuid;
    private final SecureRandom random = new SecureRandom();

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Support is judged only from these three scheme UUIDs, not from the device, unlike ExoPlayer,
     * which asks the platform MediaDrm and can also fail with an instantiation error.
     */
    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        if (!C.WIDEVINE_UUID.equals(uuid) && !C.PLAYREADY_UUID.equals(uuid) && !C.CLEARKEY_UUID.equals(uuid)) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return new FrameworkMediaDrm(uuid);
    }

    @Override
    public byte[] openSession() {
        byte[] sessionId = new byte[16];
        random.nextBytes(sessionId);
        return sessionId;
    }

    @Override
    public KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType,
            HashMap<String, String> optionalParameters) {
        byte[] data;
        if (C.PLAYREADY_UUID.equals(uuid)) {
            String customData = optionalParameters == null ? null : optionalParameters.get("PRCustomData");
            String challenge = "<Challenge>"
                    + (customData == null ? "" : "<CustomData>" + escapeXml(customData) + "</CustomData>")
                    + "</Challenge>";
            data = challenge.getBytes(StandardCharsets.UTF_8);
        } else {
            data = new byte[32];
            random.nextBytes(data);
        }
        return new KeyRequest(data, "");
    }

    @Override
    public byte[] provideKeyResponse(byte[] scope, byte[] response) {
        return null;
    }

    @Override
    public void closeSession(byte[] sessionId) {}

    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
