/*
 * The app's start on Robolectric, its Android host here (the TV launcher and the WebView's engine are not
 * rebuilt): it starts the stub server and the TV provider stand-in, builds MainActivity through its
 * lifecycle as the TV launcher does, tells the WebView's clients that the page finished loading, runs the
 * main looper, and prints what the app did. Run it with: mvn -q test -Dtest=AppHost
 */
package stubs;

import android.content.Intent;
import android.media.tv.TvContract;
import android.os.Looper;
import android.webkit.WebView;

import com.raltenia.orange.MainActivity;
import com.raltenia.orange.network.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty(RestClient.BASE_URL_PROPERTY, server.url());
        Robolectric.setupContentProvider(TvProviderStub.class, TvContract.AUTHORITY);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        WebView webView = activity.getWebView();
        RecordingWebView page = Shadow.extract(webView);
        page.finishLoading();
        for (int i = 0; i < 30; i++) { // the app's background tasks post their results to the main looper
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        System.out.println("Page loaded: " + page.getLastLoadedUrl());
        Map<String, Object> bridges = ReflectionHelpers.getField(page, "javascriptInterfaces");
        for (Map.Entry<String, Object> bridge : bridges.entrySet()) {
            System.out.println("Bridge: " + bridge.getKey() + " -> " + bridge.getValue().getClass().getName());
        }
        for (String script : page.scripts) {
            System.out.println("Script: " + script);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Asked the system: " + (next == null ? "nothing" : next.getAction()));
        server.stop();
    }
}
