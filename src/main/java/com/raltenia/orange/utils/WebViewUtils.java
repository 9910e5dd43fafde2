package com.raltenia.orange.utils;

import android.webkit.ValueCallback;
import android.webkit.WebView;

public class WebViewUtils {

    /**
     * Evaluates the script in the page and hands its result to the callback.
     */
    public static void evaluateJS(WebView webView, String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }
}
