/* Stand-in for ExoPlayer 2.8 (not served): manages DRM sessions. Its only member, acquireKeys(), is
   stand-in plumbing that the player calls on its loading thread. */
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {

    /** Stand-in: opens a session, runs its key request through the callback and provides the response. */
    void acquireKeys() throws Exception;
}
