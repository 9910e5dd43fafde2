/* Stand-in for ExoPlayer 2.8 (not served): loads a Smooth Streaming manifest (uri + "/Manifest"); one track
   group per StreamIndex, one track per QualityLevel, duration from SmoothStreamingMedia@Duration. */
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import org.w3c.dom.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SsMediaSource extends BaseMediaSource {

    public SsMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
            SsChunkSource.Factory chunkSourceFactory, Handler eventHandler, MediaSourceEventListener eventListener) {
        // chunkSourceFactory, eventHandler and eventListener go unused in this stub, while
        // ExoPlayer loads chunks through the factory and reports events to the listener on the
        // handler.
        super(manifestUri, manifestDataSourceFactory);
    }

    @Override
    public SourceInfo loadSourceInfo() throws IOException {
        Uri manifestUri = Util.toLowerInvariant(String.valueOf(uri.getPath())).endsWith("/manifest")
                ? uri : Uri.withAppendedPath(uri, "Manifest");
        Element media = parseXml(load(manifestUri), "SmoothStreamingMedia");
        String timeScale = attr(media, "TimeScale");
        String durationAttr = attr(media, "Duration");
        long duration = durationAttr == null ? 0 : Long.parseLong(durationAttr);
        List<TrackGroup> groups = new ArrayList<>();
        for (Element stream : elements(media, "StreamIndex")) {
            String type = Util.toLowerInvariant(attr(stream, "Type"));
            String mimeType = "video".equals(type) ? MimeTypes.VIDEO_H264
                    : "audio".equals(type) ? MimeTypes.AUDIO_AAC
                    : "text".equals(type) ? MimeTypes.APPLICATION_TTML : null;
            Format[] formats = new Format[Math.max(1, elements(stream, "QualityLevel").size())];
            for (int i = 0; i < formats.length; i++) {
                // Each QualityLevel gets only its index as id here; ExoPlayer reads its codec and
                // bitrate attributes.
                formats[i] = Format.create(Integer.toString(i), mimeType, attr(stream, "Language"));
            }
            groups.add(new TrackGroup(formats));
        }
        long durationMs = duration == 0 ? C.TIME_UNSET
                : duration * 1000 / (timeScale == null ? 10_000_000L : Long.parseLong(timeScale));
        return new SourceInfo(new TrackGroupArray(groups.toArray(new TrackGroup[0])), durationMs);
    }
}
