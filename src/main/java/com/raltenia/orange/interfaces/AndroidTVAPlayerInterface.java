/*
 * Lets JavaScript drive the native video player: play plain or DRM streams, position and size the
 * player view, seek, and choose audio or subtitle tracks. Every call forwards to
 * TvaPlayerInterfaceCallbacks, which the same context implements as a MainActivity. Calls that
 * change the view or start, pause or stop playback are posted with runOnUiThread. Getters and seek
 * calls run directly on the bridge thread. Track ids travel as "group_track" strings:
 * populateArray builds them, and setAudioTrack and setSubtitleTrack parse them back.
 */
package com.raltenia.orange.interfaces;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.raltenia.orange.MainActivity;
import com.raltenia.orange.callbacks.TvaPlayerInterfaceCallbacks;
import com.raltenia.orange.exoplayer.PlayerOption;
import com.raltenia.orange.utils.WebViewUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidTVAPlayerInterface {
  /**
   * These two values are the first argument of playDRM and pick the DRM scheme.
   */
  public static final String DRM_TYPE_WV = "widevine";
  public static final String DRM_TYPE_PR = "playready";

  private static final String TAG = AndroidTVAPlayerInterface.class.getSimpleName();

  private TvaPlayerInterfaceCallbacks tvaPlayerInterfaceCallbacks;
  private Activity mainActivity;

  public AndroidTVAPlayerInterface(Context context) {
    tvaPlayerInterfaceCallbacks = (TvaPlayerInterfaceCallbacks) context;
    // Both fields hold the same context. The constructor throws ClassCastException unless it is a
    // MainActivity that implements the callbacks.
    mainActivity = (MainActivity) context;
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void init() {
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void prepareSource(String source) {
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void readyAudio() {
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void readyVideo() {
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void play() {
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void setHeight(final int height) {
    // Bridge methods run off the UI thread, so view changes are posted to it. The parameter is
    // final so the anonymous Runnable can capture it.
    mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        tvaPlayerInterfaceCallbacks.setHeight(height);
      }
    });
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void setWidth(final int width) {
    mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        tvaPlayerInterfaceCallbacks.setWidth(width);
      }
    });
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void setXY(final int x, final int y) {
    mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        tvaPlayerInterfaceCallbacks.setXY(x, y);
      }
    });
  }


  @SuppressWarnings("unused")
  @JavascriptInterface
  public void SetPosition(int i, int i1, int i2, int i3) {
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void playVideo(String url, final int start) throws IOException {
    if (url.toLowerCase().endsWith("/manifest")) {
      url = url.substring(0, url.length() - 9);
    }
    // The request runs on the calling bridge thread and blocks it. With redirects turned off, a
    // redirect response exposes its target in the Location header, and other responses usually
    // give null. Only one hop is resolved, and an IOException propagates to the caller.
    URL obj = new URL(url);
    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
    con.setInstanceFollowRedirects(false);
    con.connect();
    final String finalUrl = con.getHeaderField("Location");
    con.disconnect();
    if (finalUrl != null && !finalUrl.equals(url)) {
      // Redirected: let the web app inspect the new URL before playback
      mainActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // JSONObject.quote turns the URL into an escaped, quoted JavaScript string literal.
          // Playback waits until the page has evaluated TVA_Player._getType, and the value it
          // returns is ignored.
          WebViewUtils.evaluateJS(tvaPlayerInterfaceCallbacks.getWebView(), "TVA_Player._getType(" + JSONObject.quote(finalUrl) + ");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
              tvaPlayerInterfaceCallbacks.playVideo(finalUrl, start);
            }
          });
        }
      });
    } else {
      // url was reassigned above, so it is copied into a final variable for the Runnable to
      // capture.
      final String urlVideo = url;
      mainActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          tvaPlayerInterfaceCallbacks.playVideo(urlVideo, start);
        }
      });
    }
  }

  @JavascriptInterface
  public void playPlayReady(String data) throws IOException, JSONException {
    // Throws JSONException if data is not valid JSON or has no "url".
    JSONObject jsonObject = new JSONObject(data);
    final String url, licence;
    final HashMap<String, String> customdata;
    final int startTime;

    if (jsonObject.getString("url").toLowerCase().endsWith("/manifest")) {
      url = jsonObject.getString("url").substring(0, jsonObject.getString("url").length() - 9);
    } else {
      url = jsonObject.getString("url");
    }
// Expected: {url: [string], license: [string], customData: [string], startTime: [int in secs]}
//    license, customData and startTime are optional.
    if (jsonObject.has("license")) {
      licence = jsonObject.getString("license");
    } else {
      licence = "";
    }

    customdata = new HashMap<>();

    if (jsonObject.has("customData")) {
      // The map always holds exactly one entry, keyed by the empty string, holding the custom data
      // or "". The Widevine path instead uses the key "customdata", and only when it has a value.
      customdata.put("", jsonObject.getString("customData"));
    } else {
      customdata.put("", "");
    }
    if (jsonObject.has("startTime")) {
      // Seconds become milliseconds, so 90 becomes 90000. getString yields the number's text form,
      // so a fractional value such as 90.5 makes parseInt throw. Values above 2147483 seconds
      // overflow int.
      startTime = Integer.parseInt(jsonObject.getString("startTime")) * 1000;
    } else {
      startTime = 0;
    }

    mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        tvaPlayerInterfaceCallbacks.playDRM(DRM_TYPE_PR, licence, url, startTime, customdata);
      }
    });
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void pause(final boolean pause) {
    mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        tvaPlayerInterfaceCallbacks.pause(pause);
      }
    });
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void stop() {
    mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        tvaPlayerInterfaceCallbacks.stop();
      }
    });
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public long getDuration() {
    // Unlike the setters, the read calls getDuration, getCurrentPosition and the track getters run
    // directly on the bridge thread, so JavaScript gets the value synchronously. The same direct
    // path applies to forward, rewind and seekTo.
    return tvaPlayerInterfaceCallbacks.getDuration();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void forward(long millis) {
    tvaPlayerInterfaceCallbacks.forward(millis);
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void rewind(long millis) {
    tvaPlayerInterfaceCallbacks.rewind(millis);
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void seekTo(long millis) {
    tvaPlayerInterfaceCallbacks.seekTo(millis);
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public int getCurrentPosition() {
    return tvaPlayerInterfaceCallbacks.getCurrentPosition();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void hideVideoPlayer() {
    mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        tvaPlayerInterfaceCallbacks.showPlayer(false);
      }
    });
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void showVideoPlayer() {
    mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        tvaPlayerInterfaceCallbacks.showPlayer(true);
      }
    });
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void playWideVine(final String licenceToken, final String url, final String callbackName, final String customData) {

    // Same as the five-argument form with a start time of 0.
    playWideVine(licenceToken, url, callbackName, customData, 0);

  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void playWideVine(final String licenceToken, final String url, final String callbackName, final String customData, final int startTime) {
    final HashMap<String, String> customdata;

    customdata = new HashMap<>();
    // A null or empty customData leaves the map empty. Unlike playPlayReady, startTime is passed
    // on without any conversion.
    if (customData != null && !customData.isEmpty()) {
      customdata.put("customdata", customData);

    }

    mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        tvaPlayerInterfaceCallbacks.playDRM(DRM_TYPE_WV, licenceToken, url, startTime, customdata);
      }
    });
  }


  @SuppressWarnings("unused")
  @JavascriptInterface
  public String getAudioTracks() {
    // Produces a JSON array string such as [{"id":"0_1","language":"en","selected":true}].
    return populateArray(tvaPlayerInterfaceCallbacks.getAudioOptions()).toString();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void setAudioTrack(String audioOptionId) {
    // "2_0" selects group 2, track 0. Ids with fewer than two parts are ignored, and non-numeric
    // parts make parseInt throw NumberFormatException.
    String[] trackInfo = audioOptionId.split("_");
    if (trackInfo.length >= 2) {
      int groupIndex = Integer.parseInt(trackInfo[0]);
      int trackIndex = Integer.parseInt(trackInfo[1]);
      tvaPlayerInterfaceCallbacks.selectAudio(groupIndex, trackIndex);
    }
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public String getCurrentAudioTrack() {
    return tvaPlayerInterfaceCallbacks.getCurrentAudioTrackId();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public String getSubtitleTracks() {
    return populateArray(tvaPlayerInterfaceCallbacks.getSubtitlesOptions()).toString();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public String getCurrentSubtitleTrack() {
    return tvaPlayerInterfaceCallbacks.getCurrentSubtitleTrack();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void setSubtitleTrack(String subtitleOptionId) {
    // Same "group_track" parsing as setAudioTrack, passed to selectSubtitle.
    String[] trackInfo = subtitleOptionId.split("_");
    if (trackInfo.length >= 2) {
      int groupIndex = Integer.parseInt(trackInfo[0]);
      int trackIndex = Integer.parseInt(trackInfo[1]);
      tvaPlayerInterfaceCallbacks.selectSubtitle(groupIndex, trackIndex);
    }
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void disableSubtitles() {
    tvaPlayerInterfaceCallbacks.disableSubtitles();
  }

  private JSONArray populateArray(ArrayList<PlayerOption> playerOptionsList) {
    JSONArray jsonArray = new JSONArray();
    // A null list throws NullPointerException. A JSONException for one option is caught, and that
    // option is still appended with whatever fields were set before the failure.
    for (PlayerOption option : playerOptionsList) {
      JSONObject jsonObjectOption = new JSONObject();
      try {
        // Written in the "group_track" form that the track setters split on "_".
        jsonObjectOption.put("id", option.getGroupIndex() + "_" + option.getTrackIndex());
        jsonObjectOption.put("language", option.getLanguage());
        jsonObjectOption.put("selected", option.isSelected());

      } catch (JSONException e) {
        e.printStackTrace();
      }
      jsonArray.put(jsonObjectOption);

    }
    return jsonArray;
  }
}
