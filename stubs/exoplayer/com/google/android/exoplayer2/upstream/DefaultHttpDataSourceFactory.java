/* Stand-in for ExoPlayer 2.8 (not served): HTTP(S) through HttpURLConnection; sends the User-Agent,
   follows redirects, and throws an IOException on an error status. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private static final int MAX_REDIRECTS = 20;
    private static final int TIMEOUT_MS = 8000;

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
    }

    @Override
    public InputStream open(Uri uri, byte[] postBody, Map<String, String> headers) throws IOException {
        URL url = new URL(uri.toString());
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", userAgent);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (postBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(postBody.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(postBody);
                }
            }
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            // Redirects are followed here even between http and https; ExoPlayer's factory built
            // with these arguments leaves cross-protocol redirects off.
            if (code >= 300 && code < 400 && location != null && redirects < MAX_REDIRECTS) {
                connection.disconnect();
                url = new URL(url, location);
                continue;
            }
            if (code < 200 || code > 299) {
                connection.disconnect();
                throw new IOException("Response code: " + code);
            }
            return connection.getInputStream();
        }
    }
}
