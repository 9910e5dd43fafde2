/*
 * Two helpers: one turns stored key/value rows into a single JSON object, the other reads a URL's
 * whole body as UTF-8 text.
 */
package com.raltenia.orange.utils;

import android.util.Log;

import com.raltenia.orange.storage.Storage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class JsonUtils {
    private static final String TAG = "JsonUtils";

    /**
     * All the stored pairs as one JSON object of key to value.
     */
    public static JSONObject createJsonObjectStorage(List<Storage> storageList) {
        JSONObject jsonObject = new JSONObject();
        for (Storage storage : storageList) {
            try {
                // A null value removes the key rather than storing it, and a failed put is logged
                // and skipped, so the other pairs are kept.
                jsonObject.put(storage.getKey(), storage.getValue());
            } catch (JSONException e) {
                Log.e(TAG, "createJsonObjectStorage: " + e.getMessage());
            }
        }
        return jsonObject;
    }

    /**
     * The text at the URL, or an empty string when it can't be read.
     */
    public String getJSONFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding only after the whole body is read keeps multi-byte UTF-8 characters intact
            // when they span two 8192-byte reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // MalformedURLException is also an IOException, so a bad URL yields an empty string as
            // well.
            Log.e(TAG, "getJSONFromUrl(" + url + "): " + e);
            return "";
        }
    }
}
