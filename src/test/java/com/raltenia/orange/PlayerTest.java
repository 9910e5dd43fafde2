/*
 * Plays streams from the stub server through the AndroidPlayer bridge and follows the state,
 * position and duration scripts the player sends to the page. The helpers search the recorded
 * scripts newest first, so assertions see the latest report. Playback and licence requests run in
 * the background, so checks wait for the script or request they expect.
 */
package com.raltenia.orange;

import android.os.Looper;

import com.raltenia.orange.exoplayer.PlayerOption;
import com.raltenia.orange.interfaces.AndroidTVAPlayerInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.List;

import stubs.RecordingWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {

    private static AndroidTVAPlayerInterface player(MainActivity activity) {
        return (AndroidTVAPlayerInterface) page(activity).getJavascriptInterface("AndroidPlayer");
    }

    private static void waitForScript(MainActivity activity, String script) throws Exception {
        waitFor(() -> ran(activity, script));
    }

    /**
     * Returns the newest recorded script that starts with the prefix, or null if none has run.
     */
    private static String last(MainActivity activity, String prefix) {
        List<String> scripts = page(activity).scripts;
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (scripts.get(i).startsWith(prefix)) {
                return scripts.get(i);
            }
        }
        return null;
    }

    private static String lastState(MainActivity activity) {
        return last(activity, "TVA_Player.onUpdateState(");
    }

    private static long lastPosition(MainActivity activity) {
        String script = last(activity, "TVA_Player.onUpdatePosition(");
        // Every non-digit is stripped, so TVA_Player.onUpdatePosition(30512); gives 30512.
        return Long.parseLong(script.replaceAll("\\D", ""));
    }

    @Test
    public void aRedirectedStreamPlaysAndThePageFollowsItsStatePositionAndDuration() throws Exception {
        MainActivity activity = startApp(launcherIntent());
        AndroidTVAPlayerInterface player = player(activity);
        RecordingWebView page = page(activity);

        // The redirect is followed before the type is asked, so _getType gets the final dash.mpd
        // URL. The reply is JSON-quoted, as evaluateJavascript returns strings.
        player.playVideo(server.url() + "media/redirect/dash.mpd", 0);
        idle();
        assertEquals("TVA_Player._getType(" + JSONObject.quote(server.url() + "media/dash.mpd") + ");",
                page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"dash\"");
        waitForScript(activity, "TVA_Player.onUpdateDuration(60000);");
        // State 4 was reported along the way, but the latest state is 1 once the duration is
        // known.
        assertTrue(ran(activity, "TVA_Player.onUpdateState(4);"));
        assertEquals("TVA_Player.onUpdateState(1);", lastState(activity));
        assertEquals(60000, player.getDuration());

        player.seekTo(30000);
        // seekTo takes the units the position reports use, while getCurrentPosition answers 30 for
        // 30000, a thousandth of that.
        assertEquals(30, player.getCurrentPosition());
        // After one second of main-looper time, the reported position is past 30000 and no further
        // than 31000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long position = lastPosition(activity);
        assertTrue(String.valueOf(position), position > 30000 && position <= 31000);

        // Pausing and then stopping each leave a new latest state, 2 and then 0.
        player.pause(true);
        idle();
        assertEquals("TVA_Player.onUpdateState(2);", lastState(activity));
        player.stop();
        idle();
        assertEquals("TVA_Player.onUpdateState(0);", lastState(activity));

        // After stop, a new manifest starts and reports its own duration.
        player.playVideo(server.url() + "media/ss.ism/Manifest", 0);
        waitForScript(activity, "TVA_Player.onUpdateDuration(90000);");
    }

    @Test
    public void drmSessionsAskTheLicenceServerWithTheirCustomData() throws Exception {
        MainActivity activity = startApp(launcherIntent());
        // PlayReady takes one JSON string holding the manifest URL, the licence URL and the custom
        // data.
        JSONObject playReady = new JSONObject().put("url", server.url() + "media/ss.ism/Manifest")
                .put("license", server.url() + "licence").put("customData", "token=abc&lang=es");
        player(activity).playPlayReady(playReady.toString());
        waitForScript(activity, "TVA_Player.onUpdateDuration(90000);");
        String request = server.licenceRequests.get(0);
        // The custom data arrives XML-escaped in the licence request, which also names SOAPAction.
        // The check lower-cases the request, so letter case does not matter.
        assertTrue(request, request.contains("<CustomData>token=abc&amp;lang=es</CustomData>"));
        assertTrue(request, request.toLowerCase().contains("soapaction"));

        player(activity).playWideVine(server.url() + "licence", server.url() + "media/hls.m3u8", "onPlay", "wv-data");
        waitFor(() -> server.licenceRequests.size() == 2);
        // Widevine sends its custom data as a header line, checked the same case-insensitive way.
        assertTrue(server.licenceRequests.get(1).toLowerCase().contains("customdata: wv-data"));
    }

    @Test
    public void tracksAreListedAndASelectionChangesTheSelectedOne() throws Exception {
        MainActivity activity = startApp(launcherIntent());
        AndroidTVAPlayerInterface player = player(activity);
        player.playVideo(server.url() + "media/dash.mpd", 0);
        waitForScript(activity, "TVA_Player.onUpdateDuration(60000);");

        JSONArray audio = new JSONArray(player.getAudioTracks());
        assertEquals(2, audio.length());
        // Tracks are compared as exact JSON text, so the key order is checked too. The first audio
        // track starts selected.
        assertEquals("{\"id\":\"0_0\",\"language\":\"es\",\"selected\":true}", audio.getJSONObject(0).toString());
        assertEquals("{\"id\":\"1_0\",\"language\":\"en\",\"selected\":false}", audio.getJSONObject(1).toString());
        player.setAudioTrack("1_0");
        idle();
        assertEquals("1_0", player.getCurrentAudioTrack());
        assertTrue(new JSONArray(player.getAudioTracks()).getJSONObject(1).getBoolean("selected"));

        // No subtitle track is current at start. Setting one and then disabling subtitles returns
        // to null.
        assertNull(player.getCurrentSubtitleTrack());
        assertFalse(new JSONArray(player.getSubtitleTracks()).getJSONObject(0).getBoolean("selected"));
        player.setSubtitleTrack("0_0");
        assertEquals("0_0", player.getCurrentSubtitleTrack());
        player.disableSubtitles();
        assertNull(player.getCurrentSubtitleTrack());

        List<PlayerOption> video = activity.getVideoOptions();
        assertEquals(2, video.size());
        // Selecting a video option marks it as the selected one in the activity's list.
        activity.selectVideoTrack(activity, video.get(1));
        assertTrue(activity.getVideoOptions().get(1).isSelected());
    }

    @Test
    public void aStreamThatFailsGivesTheErrorState() throws Exception {
        MainActivity activity = startApp(launcherIntent());
        player(activity).playVideo(server.url() + "media/missing.mpd", 0);
        // A manifest the server does not have leads to state 6.
        waitForScript(activity, "TVA_Player.onUpdateState(6);");
    }
}
