/* Stand-in for ExoPlayer 2.8 (not served): a content decryption module, reduced to what key requests need. */
package com.google.android.exoplayer2.drm;

import java.util.HashMap;

public interface ExoMediaDrm<T> {

    final class KeyRequest {

        private final byte[] data;
        private final String defaultUrl;

        public KeyRequest(byte[] data, String defaultUrl) {
            this.data = data;
            this.defaultUrl = defaultUrl;
        }

        public byte[] getData() {
            return data;
        }

        public String getDefaultUrl() {
            return defaultUrl;
        }
    }

    /**
     * Declares no checked exceptions, whereas ExoPlayer's openSession and getKeyRequest can throw
     * when the device isn't ready.
     */
    byte[] openSession();

    KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType,
            HashMap<String, String> optionalParameters);

    byte[] provideKeyResponse(byte[] scope, byte[] response);

    void closeSession(byte[] sessionId);
}
