/* Stand-in for ExoPlayer 2.8 (not served): a track's format, reduced to id, MIME type and language. */
package com.google.android.exoplayer2;

import java.util.Objects;

public final class Format {

    public final String id;
    public final String sampleMimeType;
    public final String language;

    private Format(String id, String sampleMimeType, String language) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.language = language;
    }

    /** Stand-in factory used by the manifest parsers. */
    public static Format create(String id, String sampleMimeType, String language) {
        return new Format(id, sampleMimeType, language);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Format)) {
            return false;
        }
        Format other = (Format) obj;
        return Objects.equals(id, other.id) && Objects.equals(sampleMimeType, other.sampleMimeType)
                && Objects.equals(language, other.language);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, sampleMimeType, language);
    }
}
