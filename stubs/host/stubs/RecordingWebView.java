/*
 * Host stand-in: Robolectric runs no JavaScript, so this shadow of WebView keeps every script that the
 * app evaluates in the page, in order (Robolectric's own shadow keeps only the last one), and tells the
 * WebView's clients when the page has finished loading, as the WebView does, and keeps whether the app
 * opened the page to remote debugging.
 */
package stubs;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public final List<String> scripts = new CopyOnWriteArrayList<>();
    public static boolean debuggingEnabled;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        debuggingEnabled = enabled;
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    /** The last page loaded: its progress reaches 100 and it has finished. */
    public void finishLoading() {
        WebView webView = (WebView) realView;
        getWebChromeClient().onProgressChanged(webView, 100);
        getWebViewClient().onPageFinished(webView, getLastLoadedUrl());
    }
}
