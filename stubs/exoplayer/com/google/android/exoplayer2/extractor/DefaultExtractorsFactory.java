/* Stand-in for ExoPlayer 2.8 (not served): the default extractors factory (nothing is extracted). */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {}
