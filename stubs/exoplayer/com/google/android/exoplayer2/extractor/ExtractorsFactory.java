/* Stand-in for ExoPlayer 2.8 (not served): builds extractors for progressive media (nothing is extracted). */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {}
