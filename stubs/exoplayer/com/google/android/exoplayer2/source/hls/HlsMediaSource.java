/* Stand-in for ExoPlayer 2.8 (not served): loads an HLS master playlist; each audio or subtitles
   #EXT-X-MEDIA is a group of one track, the #EXT-X-STREAM-INF variants form one video group. */
package com.google.android.exoplayer2.source.hls;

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

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsMediaSource extends BaseMediaSource {

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
            MediaSourceEventListener eventListener) {
        super(manifestUri, dataSourceFactory);
    }

    @Override
    public SourceInfo loadSourceInfo() throws IOException {
        String[] lines = new String(load(uri), StandardCharsets.UTF_8).trim().split("\\r?\\n");
        if (!lines[0].trim().equals("#EXTM3U")) {
            throw new ParserException("Input does not start with the #EXTM3U header");
        }
        List<Format> variants = new ArrayList<>();
        List<TrackGroup> groups = new ArrayList<>();
        groups.add(null); // the video group, set below
        for (String line : lines) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                // Every variant is video/avc here, whatever its CODECS attribute says; ExoPlayer
                // builds variant formats from attributes such as CODECS, BANDWIDTH and RESOLUTION.
                variants.add(Format.create(Integer.toString(variants.size()), MimeTypes.VIDEO_H264, null));
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                String type = attribute(line, "TYPE");
                String mimeType = "AUDIO".equals(type) ? MimeTypes.AUDIO_AAC
                        : "SUBTITLES".equals(type) ? MimeTypes.TEXT_VTT : null;
                if (mimeType != null) {
                    groups.add(new TrackGroup(
                            Format.create(attribute(line, "NAME"), mimeType, attribute(line, "LANGUAGE"))));
                }
            }
        }
        if (variants.isEmpty()) {
            // A media playlist: it is its own single variant.
            variants.add(Format.create("0", MimeTypes.VIDEO_H264, null));
        }
        groups.set(0, new TrackGroup(variants.toArray(new Format[0])));
        // The duration is always unset here; ExoPlayer takes it from the segments of the loaded
        // media playlists.
        return new SourceInfo(new TrackGroupArray(groups.toArray(new TrackGroup[0])), C.TIME_UNSET);
    }

    private static String attribute(String line, String name) {
        Matcher matcher = Pattern.compile("[:,]" + name + "=(\"[^\"]*\"|[^,]*)").matcher(line);
        if (!matcher.find()) {
            return null;
        }
        String value = matcher.group(1);
        return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
    }
}
