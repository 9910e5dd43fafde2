/* Stand-in for ExoPlayer 2.8 (not served): progressive media; checks the URI can be opened and reports
   one video track of unknown duration. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.IOException;

public final class ExtractorMediaSource extends BaseMediaSource {

    public interface EventListener {}

    /**
     * The extractors factory, handler and listener are ignored, so nothing is parsed and no load
     * events are reported.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
            Handler eventHandler, EventListener eventListener) {
        super(uri, dataSourceFactory);
    }

    @Override
    public SourceInfo loadSourceInfo() throws IOException {
        dataSourceFactory.open(uri, null, null).close();
        TrackGroup video = new TrackGroup(Format.create("0", MimeTypes.VIDEO_UNKNOWN, null));
        return new SourceInfo(new TrackGroupArray(video), C.TIME_UNSET);
    }
}
