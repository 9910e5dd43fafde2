/* Stand-in for ExoPlayer 2.8 (not served): renders nothing; it hands its DRM session manager to the player. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.support.annotation.IntDef;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefaultRenderersFactory implements RenderersFactory {

    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({EXTENSION_RENDERER_MODE_OFF, EXTENSION_RENDERER_MODE_ON, EXTENSION_RENDERER_MODE_PREFER})
    public @interface ExtensionRendererMode {}

    final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;

    /**
     * The context and extension mode are ignored and no renderers are built, unlike ExoPlayer's
     * factory.
     */
    public DefaultRenderersFactory(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            @ExtensionRendererMode int extensionRendererMode) {
        this.drmSessionManager = drmSessionManager;
    }
}
