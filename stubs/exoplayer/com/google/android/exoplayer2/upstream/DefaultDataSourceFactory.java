/* Stand-in for ExoPlayer 2.8 (not served): reads file: and asset URIs itself, gives others to the base factory. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private static final String ANDROID_ASSET = "/android_asset/";

    private final Context context;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener,
            DataSource.Factory baseDataSourceFactory) {
        this.context = context;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public InputStream open(Uri uri, byte[] postBody, Map<String, String> headers) throws IOException {
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if ("asset".equals(scheme)) {
            return context.getAssets().open(path.substring(1));
        }
        if (scheme == null || "file".equals(scheme)) {
            return path.startsWith(ANDROID_ASSET)
                    ? context.getAssets().open(path.substring(ANDROID_ASSET.length()))
                    : new FileInputStream(path);
        }
        // content: URIs also go to the base factory here; ExoPlayer reads them itself through the
        // ContentResolver.
        return baseDataSourceFactory.open(uri, postBody, headers);
    }
}
