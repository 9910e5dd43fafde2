/*
 * Drives the page-facing bridges the activity registers on its WebView as AndroidTVA and
 * AndroidCustom, calling their methods as the page would. Each test then checks the scripts the
 * activity evaluates back or the system objects it touched. Speech, permissions, popups,
 * alarm-driven notifications and the root check each go through Robolectric shadows. idle()
 * follows each step so that posted main-thread work has run before it is checked.
 */
package com.raltenia.orange;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;

import com.raltenia.orange.interfaces.AndroidTVACustomInterface;
import com.raltenia.orange.interfaces.AndroidTVAInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgesTest extends AppTest {

    /**
     * Looks the bridge up by the name the page uses; the cast fails if another type was registered
     * under it.
     */
    private static AndroidTVAInterface tva(MainActivity activity) {
        return (AndroidTVAInterface) page(activity).getJavascriptInterface("AndroidTVA");
    }

    private static AndroidTVACustomInterface custom(MainActivity activity) {
        return (AndroidTVACustomInterface) page(activity).getJavascriptInterface("AndroidCustom");
    }

    /**
     * Starts recognition for Spanish and checks the recogniser request it produced. It then feeds
     * the given result code and data back as the recogniser's answer.
     */
    private static void speak(MainActivity activity, int resultCode, Intent data) {
        tva(activity).startSpeech("search", "es-ES");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals("es-ES", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        idle();
    }

    /**
     * Packs the texts as the results list; with no texts the list is present but empty.
     */
    private static Intent results(String... texts) {
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(texts)));
    }

    @Test
    public void speechResultsReachThePage() {
        MainActivity activity = startApp(launcherIntent());
        // Only the first of the two alternatives reaches the page.
        speak(activity, Activity.RESULT_OK, results("orange skies", "orange sky"));
        assertTrue(ran(activity, "onSpeechText(\"orange skies\")"));
        // An empty results list and a cancelled result with no data reach the page as two
        // different callbacks.
        speak(activity, Activity.RESULT_OK, results());
        assertTrue(ran(activity, "onSpeechTextEmpty()"));
        speak(activity, Activity.RESULT_CANCELED, null);
        assertTrue(ran(activity, "onSpeechTextError()"));
    }

    @Test
    public void withoutARecogniserSpeechIsNotSupported() {
        MainActivity activity = startApp(launcherIntent());
        assertFalse(tva(activity).canHandleSpeech());
        // From here, starting an activity that nothing resolves fails. startSpeech therefore
        // cannot launch a recogniser, and the page is told speech is unsupported.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tva(activity).startSpeech("search");
        idle();
        assertTrue(ran(activity, "onSpeechNotSupported()"));
    }

    @Test
    public void permissionRequestsAnswerThePage() {
        MainActivity activity = startApp(launcherIntent());
        // Without the permission held, the check returns false and files a request. The test
        // answers that request through onRequestPermissionsResult, as the system would.
        assertFalse(custom(activity).checkStoragePermissions());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(AndroidTVACustomInterface.REQUEST_STORAGE_PERMISSION, request.requestCode);
        // With every result denied, the page gets the refused callback tagged STORAGE_PERMISSION.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(ran(activity, "TVA_Android.dispatchOnPermissionRefused('STORAGE_PERMISSION')"));

        assertFalse(custom(activity).checkLocationPermissions());
        request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(ran(activity, "TVA_Android.dispatchOnPermissionGranted('LOCATION_PERMISSION')"));

        // Once the permission is held, the check answers true at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(custom(activity).checkLocationPermissions());
    }

    @Test
    public void aSystemPopupShowsItsTextsAndIsReplacedByTheNext() {
        MainActivity activity = startApp(launcherIntent());
        custom(activity).showSystemPopupMessage("Parental control", "This film is locked", "Close");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Parental control", shadowOf(first).getTitle().toString());
        assertEquals("This film is locked", shadowOf(first).getMessage().toString());
        assertEquals("Close", first.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // A second popup closes the first, and an empty button text falls back to the platform's
        // OK label.
        custom(activity).showSystemPopupMessage("Network", "No connection", "");
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(first.isShowing());
        assertEquals(activity.getString(android.R.string.ok), second.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Clicking the button dismisses the dialog.
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(second.isShowing());
    }

    @Test
    public void theScheduledNotificationIsPostedWhenItsAlarmFires() throws Exception {
        MainActivity activity = startApp(launcherIntent());
        custom(activity).createNotification();
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The alarm is set from background work, so the main looper runs until it appears.
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);

        // Firing the alarm by hand delivers its intent, which posts a notification titled with the
        // app name.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void rootCheckWithoutPlayServicesEndsWithoutCallingThePage() {
        MainActivity activity = startApp(launcherIntent());
        int before = page(activity).scripts.size();
        // With no Play Services here, the check ends without evaluating any script, so the
        // recorded count is unchanged.
        tva(activity).isDeviceRooted();
        idle();
        assertEquals(before, page(activity).scripts.size());
    }
}
