/*
 * Lets JavaScript in a WebView check and request storage or location permissions, show a system
 * popup, and ask for a notification. The context passed in must implement
 * TvaCustomInterfaceCallbacks, and the permission methods also cast it to MainActivity. A
 * permission check returns true right away when access is already granted or the device is below
 * Android 6.0. Otherwise it starts an asynchronous system request and returns false. The activity
 * then receives the user's answer tagged with one of the request codes below.
 */
package com.raltenia.orange.interfaces;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;

import com.raltenia.orange.MainActivity;
import com.raltenia.orange.callbacks.TvaCustomInterfaceCallbacks;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Web App Javascript interface
 */

public class AndroidTVACustomInterface {
  private final String TAG = AndroidTVACustomInterface.class.getSimpleName();

  private Context mContext;
  /**
   * Same object as mContext, cast once here so that calls can be forwarded to the callback
   * interface.
   */
  private TvaCustomInterfaceCallbacks tvaCustomInterfaceCallbacks;

  /**
   * Passed to requestPermissions so the activity's permission-result handler can tell which
   * request is being answered.
   */
  public static final int REQUEST_STORAGE_PERMISSION = 1001;
  public static final int REQUEST_LOCATION_PERMISSION = 1002;

  public AndroidTVACustomInterface(Context context) {
    mContext = context;
    // Throws ClassCastException if the context does not implement TvaCustomInterfaceCallbacks.
    tvaCustomInterfaceCallbacks = (TvaCustomInterfaceCallbacks) context;
  }

  @JavascriptInterface
  public boolean checkStoragePermissions() {
    // Runtime permissions only exist from API 23. Below that they are granted at install, so the
    // method falls through to true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int res = ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE);
      int res2 = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
      // A request is made only when both permissions are denied. If either one is granted, the
      // method reports true.
      if ((res != PackageManager.PERMISSION_GRANTED)
          && (res2 != PackageManager.PERMISSION_GRANTED)) {
        // The request is asynchronous. False means "not yet granted", and the web app has to call
        // again after the user answers. The context must be a MainActivity or the cast throws.
        ActivityCompat.requestPermissions((MainActivity) mContext, new String[]
            {
                WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE
            }, REQUEST_STORAGE_PERMISSION);
        return false;
      }
    }
    return true;
  }

  @JavascriptInterface
  public boolean checkLocationPermissions() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int res = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION);
      int res2 = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
      // Same rule as storage: true as soon as either coarse or fine location is granted.
      if ((res != PackageManager.PERMISSION_GRANTED)
          && (res2 != PackageManager.PERMISSION_GRANTED)) {
        ActivityCompat.requestPermissions((MainActivity) mContext, new String[]
            {
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
            }, REQUEST_LOCATION_PERMISSION);
        return false;
      }
    }
    return true;
  }

  @JavascriptInterface
  public void showSystemPopupMessage(String title, String message, String optionalButtonText) {
    // Runs on the WebView's JavaScript bridge thread, not the UI thread, and passes all three
    // strings straight through.
    tvaCustomInterfaceCallbacks.showSystemPopupMessage(title, message, optionalButtonText);
  }

  public void createNotification() {
    tvaCustomInterfaceCallbacks.createNotification(3L);
  }
}
