/* Stand-in for ExoPlayer 2.8 (not served): DRM session events (none are reported). */
package com.google.android.exoplayer2.drm;

public interface DefaultDrmSessionEventListener {}
