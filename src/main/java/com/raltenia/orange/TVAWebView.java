package com.raltenia.orange;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.raltenia.orange.interfaces.AndroidTVACustomInterface;
import com.raltenia.orange.interfaces.AndroidTVAInterface;
import com.raltenia.orange.interfaces.AndroidTVAPlayerInterface;

public class TVAWebView extends WebView {

    private final String TAG = "TVAWebView";

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public TVAWebView(final Context context) {
        super(context);

        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        this.setBackgroundColor(Color.TRANSPARENT);

        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setClickable(true);
        this.setVisibility(View.VISIBLE);

        // The context must be a MainActivity, or the cast throws ClassCastException once loading
        // completes. Both this progress callback and onPageFinished below call onLoadFinish, so it
        // can run more than once per page load.
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100){
                    ((MainActivity)context).onLoadFinish();
                }
            }
        });

        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ((MainActivity)context).onLoadFinish();
            }
        });

        WebSettings settings = this.getSettings();
        // JavaScript must be enabled for the page and the injected interfaces to work. DOM storage
        // and the database setting let the web app keep data locally.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);

        this.setBackgroundColor(Color.TRANSPARENT);

        this.addJavascriptInterface(new AndroidTVAInterface(context), "AndroidTVA");
        this.addJavascriptInterface(new AndroidTVAPlayerInterface(context), "AndroidPlayer");
        this.addJavascriptInterface(new AndroidTVACustomInterface(context), "AndroidCustom");
        // The interfaces are added before loadUrl, so they are present when the page's scripts
        // first run.
        this.loadUrl("file:///android_asset/www/index.html");

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        final TVAWebView self = this;
        // Only the first down event of a back press is handled, so holding the key does not repeat
        // the action.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {

                    // The script result arrives asynchronously as a JSON-encoded string. When
                    // TVA_Input is undefined or not active, that string is not "true", so
                    // TVA.onBack('keydown') runs instead of TVA_Input.exitInput().
                    self.evaluateJavascript("if(typeof(TVA_Input) != \"undefined\") TVA_Input.isActive();",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                            if (value != null) {
                                value = value.toLowerCase();
                            }

                            if (value != null && value.equals("true")) {
                                self.evaluateJavascript("TVA_Input.exitInput();", null);
                            }
                            else
                            {
                                self.evaluateJavascript("TVA.onBack(\'keydown\');", null);
                            }

                        }
                    });
                }
            }
        }

        // This runs before the script result comes back, so the event always continues through
        // normal dispatch whatever the web app decides.
        return super.dispatchKeyEventPreIme(event);
    }

}
