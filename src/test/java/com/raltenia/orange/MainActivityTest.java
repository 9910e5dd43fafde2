/*
 * Checks MainActivity's startup and its page-facing behaviour. It covers the bundled page with its
 * three named bridges laid over the video player, and the device facts and navigation calls on the
 * AndroidTVA bridge. It also covers how remote-control keys become page events.
 */
package com.raltenia.orange;

import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.PlayerView;
import com.raltenia.orange.interfaces.AndroidTVACustomInterface;
import com.raltenia.orange.interfaces.AndroidTVAInterface;
import com.raltenia.orange.interfaces.AndroidTVAPlayerInterface;

import org.json.JSONObject;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import stubs.RecordingWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherOpensThePageOverThePlayerWithItsThreeBridges() {
        MainActivity activity = startApp(launcherIntent());
        RecordingWebView page = page(activity);

        // The first load is index.html from the app's assets.
        assertEquals("file:///android_asset/www/index.html", page.getLastLoadedUrl());
        assertTrue(page.getJavascriptInterface("AndroidTVA") instanceof AndroidTVAInterface);
        assertTrue(page.getJavascriptInterface("AndroidPlayer") instanceof AndroidTVAPlayerInterface);
        assertTrue(page.getJavascriptInterface("AndroidCustom") instanceof AndroidTVACustomInterface);
        ViewGroup root = activity.findViewById(R.id.root);
        // Child order is drawing order, so the player at index 0 lies under the WebView at index
        // 1.
        assertTrue(root.getChildAt(0) instanceof PlayerView);
        assertSame(activity.getWebView(), root.getChildAt(1));
        // A release build lets no debugger into the page, nor file pages into other origins.
        assertFalse(RecordingWebView.debuggingEnabled);
        assertFalse(activity.getWebView().getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void deviceFactsReloadAndClose() throws Exception {
        MainActivity activity = startApp(launcherIntent());
        AndroidTVAInterface tva = (AndroidTVAInterface) page(activity).getJavascriptInterface("AndroidTVA");

        // The expected serial is rebuilt step by step. A name-based UUID comes from the build
        // serial, then SHA3-256 runs over "ES:" + that UUID + ":" + model. The result is printed
        // as 64 upper-case hex digits with leading zeros kept.
        String uuid = UUID.nameUUIDFromBytes(Build.SERIAL.getBytes(StandardCharsets.UTF_8)).toString();
        byte[] hash = MessageDigest.getInstance("SHA3-256")
                .digest(("ES:" + uuid + ":" + Build.MODEL).getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%064X", new BigInteger(1, hash)), tva.getDeviceSerialForOrange("ES"));

        // The screen size comes back as JSON text whose width equals the activity's own measure.
        JSONObject screen = new JSONObject(tva.GetScreenDimensions());
        assertEquals(activity.getScreenWidth(), screen.getInt("width"));
        assertTrue(screen.getInt("height") > 0);

        // Reload loads index_android.html, not the index.html opened at launch.
        tva.reload();
        assertEquals("file:///android_asset/www/index_android.html", page(activity).getLastLoadedUrl());
        tva.close();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remoteKeysReachThePage() {
        MainActivity activity = startApp(launcherIntent());
        RecordingWebView page = page(activity);

        // Downs and ups reach the page with numeric key codes: PROG_RED as 183 and
        // MEDIA_PLAY_PAUSE as 85.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        idle();
        assertTrue(ran(activity, "TVA._triggerEvent('keydown', '183');"));
        assertTrue(ran(activity, "TVA._triggerEvent('keyup', '85');"));

        // BACK asks the page whether an input is active: it leaves the input, else the page goes back.
        activity.getWebView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("if(typeof(TVA_Input) != \"undefined\") TVA_Input.isActive();", page.getLastEvaluatedJavascript());
        // The reply is handed to the callback the probe registered, so the follow-up script is
        // chosen only after the page answers.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals("TVA_Input.exitInput();", page.getLastEvaluatedJavascript());
        activity.getWebView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals("TVA.onBack('keydown');", page.getLastEvaluatedJavascript());

        // A key down with the raw code 111 finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 111));
        assertTrue(activity.isFinishing());
    }
}
