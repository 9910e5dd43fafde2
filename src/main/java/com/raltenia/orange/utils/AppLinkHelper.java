package com.raltenia.orange.utils;

import android.net.Uri;

/**
 * App links of the home-screen channel: they open MainActivity (see the manifest's intent filter).
 */
public class AppLinkHelper {
    public static final String SCHEME = "orange";
    public static final String AUTHORITY = "com.raltenia.orange";

    public static Uri buildBrowseUri(String subscriptionName) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(AUTHORITY)
                .appendPath("browse")
                .appendPath(subscriptionName)
                .build();
    }
}
