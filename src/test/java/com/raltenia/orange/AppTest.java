package com.raltenia.orange;

import android.content.Intent;
import android.media.tv.TvContract;
import android.os.Looper;

import com.raltenia.orange.network.RestClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.RecordingWebView;
import stubs.StubServer;
import stubs.TvProviderStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users do: the stub server stands in for the search API, the feed, the media and
 * the licence server; the TV provider stand-in for the system's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    protected TvProviderStub tvProvider;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpHost() {
        System.setProperty(RestClient.BASE_URL_PROPERTY, server.url());
        tvProvider = Robolectric.setupContentProvider(TvProviderStub.class, TvContract.AUTHORITY);
    }

    protected static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
    }

    /** Starts MainActivity with the intent and tells the WebView's clients that the page has loaded. */
    protected static MainActivity startApp(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        page(activity).finishLoading();
        idle();
        return activity;
    }

    protected static RecordingWebView page(MainActivity activity) {
        return Shadow.extract(activity.getWebView());
    }

    protected static boolean ran(MainActivity activity, String script) {
        return page(activity).scripts.contains(script);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, with the clock going on, until the condition holds, while the app's background
     * work goes on.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
