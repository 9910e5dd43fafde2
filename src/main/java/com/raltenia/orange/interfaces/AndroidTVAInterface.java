/*
 * Gives the web app device identity, locale, connectivity, screen size, key/value storage and
 * speech recognition through JavaScript-callable methods. Some methods read platform values
 * directly. The others forward to TvaInterfaceCallbacks, which the same context implements, or
 * cast the context to Activity or MainActivity. getDeviceSerialForOrange builds a stable
 * identifier from the build serial or the wlan0 MAC address, a name-based UUID, a caller prefix
 * and the model. That string is hashed with SHA3-256 via hashSha3 and toHexString.
 */
package com.raltenia.orange.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.raltenia.orange.MainActivity;
import com.raltenia.orange.callbacks.TvaInterfaceCallbacks;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.crypto.digests.SHA3Digest;

public class AndroidTVAInterface {
  private static final String TAG = AndroidTVAInterface.class.getSimpleName();

  private Context mContext;
  private TvaInterfaceCallbacks tvaInterfaceCallbacks;

  public AndroidTVAInterface(Context context) {
    mContext = context;
    // Throws ClassCastException if the context does not implement TvaInterfaceCallbacks.
    tvaInterfaceCallbacks = (TvaInterfaceCallbacks) context;
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void close() {
    ((Activity) mContext).finish();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public String deviceID() {
    return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  @JavascriptInterface
  public String getDeviceManufacturer() {
    return Build.MANUFACTURER;
  }

  @JavascriptInterface
  public String getDeviceModel() {
    return Build.MODEL;
  }

  @JavascriptInterface
  public String getDeviceSerial() {
    return Build.SERIAL;
  }


  @JavascriptInterface
  public String getDeviceSerialForOrange(String prefix) {
    String deviceId = Build.SERIAL;
    // The fallback runs only for a null or empty serial. Any non-empty value, including a
    // placeholder such as Build.UNKNOWN, is used as is.
    if (deviceId == null || deviceId.isEmpty()) {
      // Starts as an empty array, so if getByName throws, the loop adds nothing and deviceId
      // becomes "". A missing wlan0 interface gives null instead and leaves deviceId unchanged.
      byte[] macAddr = new byte[0];
      try {
        NetworkInterface wlan = NetworkInterface.getByName("wlan0");
        macAddr = wlan == null ? null : wlan.getHardwareAddress();
      } catch (SocketException e) {
        e.printStackTrace();
      }
      if (macAddr != null) {
        StringBuilder buf = new StringBuilder();
        for (byte b : macAddr) {
          // Each byte becomes two uppercase hex digits plus a colon. For example, bytes 0x0A and
          // 0xFF give "0A:FF:", and the next step trims that to "0A:FF".
          buf.append(String.format("%02X:", b));
        }
        if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);

        deviceId = buf.toString();
      }
    }
    String androidId = null;
    try {

      // nameUUIDFromBytes gives the same UUID for the same bytes. If deviceId is still null here,
      // requireNonNull throws NullPointerException.
      androidId = UUID.nameUUIDFromBytes(Objects.requireNonNull(deviceId).getBytes("utf8")).toString();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // Joined as prefix:uuid:model. A null prefix is concatenated as the text "null".
    String devid = prefix + ":" + androidId + ":" + getDeviceModel();

    // hashSha3 returns null only when UTF-8 encoding fails. The result is 64 hex characters,
    // upper-cased here after toHexString lowercases them.
    return Objects.requireNonNull(hashSha3(devid)).toUpperCase();
  }

  private static String hashSha3(String data) {

    String hashString = null;
    try {
      byte[] hashData = data.getBytes("UTF-8");
      // A 256-bit SHA3 digest produces 32 bytes, which matches the buffer passed to doFinal.
      SHA3Digest md = new SHA3Digest(256);

      md.reset();
      md.update(hashData, 0, hashData.length);
      byte[] hash = new byte[32];
      md.doFinal(hash, 0);


      hashString = toHexString(hash);
    } catch (UnsupportedEncodingException ex) {
      Log.e(TAG, ex.getMessage());
    }


    return hashString;
  }

  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  private static String toHexString(byte[] bytes) {
    // Each byte becomes two characters, high nibble first. For example, 0xA7 gives v = 167, 167 >>
    // 4 = 10 -> 'A' and 167 & 0xf = 7 -> '7', so "A7", which the return lowercases to "a7".
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = HEX_DIGITS[v >> 4 & 0xf];
      hexChars[j * 2 + 1] = HEX_DIGITS[v & 0xf];
    }
    return new String(hexChars).toLowerCase();
  }



  @JavascriptInterface
  public void isDeviceRooted()
  {
    // Returns nothing to JavaScript. Whatever the check does happens inside the callback.
    tvaInterfaceCallbacks.isDeviceRooted();
  }



  @JavascriptInterface
  public String getLanguage() {
    return Locale.getDefault().getLanguage();
  }


  @JavascriptInterface
  public String getCountry() {
    // Only the country is lowercased, so "US" becomes "us". The language code is returned as the
    // Locale reports it.
    return Locale.getDefault().getCountry().toLowerCase();
  }

  @JavascriptInterface
  public boolean checkConnectivity() {
    ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo returns null when there is no default network. That case, and a network
    // that is not connected, both yield false.
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    return activeNetwork != null &&
        activeNetwork.isConnected();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public String GetScreenDimensions() throws JSONException {
    // The context must be a MainActivity. The result is a JSON object string, for example height
    // 1080 and width 1920.
    int screenHeight = ((MainActivity) mContext).getScreenHeight();
    int screenWidth = ((MainActivity) mContext).getScreenWidth();

    JSONObject jsonObject = new JSONObject();
    jsonObject.put("height", screenHeight);
    jsonObject.put("width", screenWidth);

    return jsonObject.toString();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void reload() {
    ((MainActivity) mContext).reload();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void LogString(String text) {
    Log.d(TAG, text);
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public String getStorage() {
    // The overloads without a key and with a key map one to one onto the callback's storage
    // methods.
    return tvaInterfaceCallbacks.getStorage();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public String getStorage(String key) {
    return tvaInterfaceCallbacks.getStorage(key);
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void insertStorage(String key, String value) {
    tvaInterfaceCallbacks.insertStorage(key, value);
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void deleteStorage() {
    tvaInterfaceCallbacks.deleteStorage();
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void deleteStorage(String key) {
    tvaInterfaceCallbacks.deleteStorage(key);
  }

  @JavascriptInterface
  public boolean canHandleSpeech() {
    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    // resolveActivity returns null when no installed activity handles speech recognition, which
    // gives false.
    return intent.resolveActivity(mContext.getPackageManager()) != null;
  }

  @JavascriptInterface
  public void startSpeech(String resultTag) {
    // Passes null as the language, leaving the choice to the callback.
    tvaInterfaceCallbacks.promptSpeechInput(resultTag, null);
  }

  @JavascriptInterface
  public void startSpeech(String resultTag, String language) {
    tvaInterfaceCallbacks.promptSpeechInput(resultTag, language);
  }
}
