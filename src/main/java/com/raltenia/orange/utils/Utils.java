package com.raltenia.orange.utils;

import android.content.Context;
import android.util.Log;

public class Utils {

    /**
     * Logs a trace message under the given tag; the context may be null.
     */
    public static void message(Context context, String tag, String text) {
        Log.d(tag, text);
    }
}
