/* Stand-in for ExoPlayer 2.8 (not served): the crypto type of framework DRM sessions (left empty). */
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {}
