/* Stand-in for ExoPlayer 2.8 (not served): instead of ExoPlayer's source and period machinery, a source
   here only loads its manifest (loadSourceInfo, blocking, called by the player on its loading thread)
   and tells the track groups and duration it describes. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public abstract class BaseMediaSource implements MediaSource {

    /** Stand-in: what a loaded manifest describes. */
    public static final class SourceInfo {

        public final TrackGroupArray trackGroups;
        public final long durationMs;

        public SourceInfo(TrackGroupArray trackGroups, long durationMs) {
            this.trackGroups = trackGroups;
            this.durationMs = durationMs;
        }
    }

    protected final Uri uri;
    protected final DataSource.Factory dataSourceFactory;

    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** Stand-in: loads and parses the manifest. */
    public abstract SourceInfo loadSourceInfo() throws IOException;

    protected final byte[] load(Uri uri) throws IOException {
        try (InputStream in = dataSourceFactory.open(uri, null, null)) {
            return Util.toByteArray(in);
        }
    }

    protected static Element parseXml(byte[] data, String rootName) throws ParserException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(data)).getDocumentElement();
        } catch (Exception e) {
            ParserException parserException = new ParserException("Malformed manifest: " + e.getMessage());
            parserException.initCause(e);
            throw parserException;
        }
        if (!rootName.equals(root.getTagName())) {
            throw new ParserException("Expected <" + rootName + ">, found <" + root.getTagName() + ">");
        }
        return root;
    }

    protected static List<Element> elements(Element parent, String tagName) {
        NodeList nodes = parent.getElementsByTagName(tagName);
        List<Element> elements = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }

    /** Returns the attribute's value, or null when it is missing or empty. */
    protected static String attr(Element element, String name) {
        String value = element.getAttribute(name);
        return value.isEmpty() ? null : value;
    }
}
