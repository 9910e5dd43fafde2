/* Stand-in for ExoPlayer 2.8 (not served): instead of ExoPlayer's DataSource/DataSpec machinery,
   DataSource.Factory has one stand-in method, open(), that does the loading. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public interface DataSource {

    interface Factory {

        /** Stand-in: opens uri with a GET, or a POST of postBody when it isn't null; headers may be null. */
        InputStream open(Uri uri, byte[] postBody, Map<String, String> headers) throws IOException;
    }
}
