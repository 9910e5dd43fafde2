/* Stand-in for ExoPlayer 2.8 (not served): loads a DASH MPD; one track group per AdaptationSet, one track
   per Representation, duration from MPD@mediaPresentationDuration. */
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import org.w3c.dom.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeFactory;

public final class DashMediaSource extends BaseMediaSource {

    public DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
            DashChunkSource.Factory chunkSourceFactory, Handler eventHandler, MediaSourceEventListener eventListener) {
        // chunkSourceFactory, eventHandler and eventListener go unused in this stub, while
        // ExoPlayer loads media chunks through the factory and reports load events to the listener
        // on the handler.
        super(manifestUri, manifestDataSourceFactory);
    }

    @Override
    public SourceInfo loadSourceInfo() throws IOException {
        Element mpd = parseXml(load(uri), "MPD");
        List<TrackGroup> groups = new ArrayList<>();
        for (Element set : elements(mpd, "AdaptationSet")) {
            List<Element> representations = elements(set, "Representation");
            String setMimeType = attr(set, "mimeType");
            if (setMimeType == null && !representations.isEmpty()) {
                setMimeType = attr(representations.get(0), "mimeType");
            }
            String contentType = attr(set, "contentType");
            int type = MimeTypes.getTrackType(contentType != null ? contentType + "/" : setMimeType);
            String language = attr(set, "lang");
            Format[] formats = new Format[Math.max(1, representations.size())];
            for (int i = 0; i < formats.length; i++) {
                Element representation = representations.isEmpty() ? set : representations.get(i);
                String id = attr(representation, "id");
                String mimeType = attr(representation, "mimeType");
                // Only id, mimeType and lang are read here; ExoPlayer also reads attributes such
                // as codecs, bandwidth, width and height.
                formats[i] = Format.create(id != null ? id : Integer.toString(i),
                        sampleMimeType(type, mimeType != null ? mimeType : setMimeType), language);
            }
            groups.add(new TrackGroup(formats));
        }
        return new SourceInfo(new TrackGroupArray(groups.toArray(new TrackGroup[0])),
                parseDurationMs(attr(mpd, "mediaPresentationDuration")));
    }

    // Keeps the MIME type when it agrees with the group's type, else uses a default of that type.
    private static String sampleMimeType(int type, String mimeType) {
        if (MimeTypes.getTrackType(mimeType) == type) {
            return mimeType;
        }
        switch (type) {
            case C.TRACK_TYPE_VIDEO:
                return MimeTypes.VIDEO_MP4;
            case C.TRACK_TYPE_AUDIO:
                return MimeTypes.AUDIO_MP4;
            case C.TRACK_TYPE_TEXT:
                return MimeTypes.TEXT_VTT;
            default:
                return null;
        }
    }

    private static long parseDurationMs(String duration) throws ParserException {
        if (duration == null) {
            return C.TIME_UNSET;
        }
        try {
            Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            start.setTimeInMillis(0);
            return DatatypeFactory.newInstance().newDuration(duration).getTimeInMillis(start);
        } catch (Exception e) {
            throw new ParserException("Invalid duration: " + duration);
        }
    }
}
