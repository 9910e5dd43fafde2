/*
 * Follows the app's home-screen content end to end. It covers the preview channel made on launch,
 * the programs its sync job writes into the TV provider, and the recommendation notifications.
 * Each deep-link path must end in the page's Main.deepLink call.
 */
package com.raltenia.orange;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;

import com.raltenia.orange.domain.service.SyncProgramsJobService;
import com.raltenia.orange.domain.service.UpdateRecommendationsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ChannelTest extends AppTest {

    /**
     * The result may be null before any insert, which is why the program wait below checks for
     * null first.
     */
    private List<ContentValues> rows(String table) {
        return tvProvider.tables.get(table);
    }

    /** Opens the activity with the intent and follows it to MainActivity, whose page then loads. */
    private static MainActivity follow(Class<? extends android.app.Activity> activityClass, Intent intent) {
        // setup() runs the activity's create path, where it starts another activity. That started
        // intent is what MainActivity is then opened with.
        android.app.Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        return startApp(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theChannelIsMadeOnceAndItsProgramsDeepLink() throws Exception {
        MainActivity activity = startApp(launcherIntent());
        // Channel creation runs in background work, so the test waits for the browsable-channel
        // prompt that follows it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TvContract.ACTION_REQUEST_CHANNEL_BROWSABLE, prompt.intent.getAction());
        long channelId = prompt.intent.getLongExtra(TvContract.EXTRA_CHANNEL_ID, -1);
        assertEquals(activity.getString(R.string.new_for_you), rows("channel").get(0).getAsString("display_name"));

        // A second launch prompts again but finds the existing row by its app link, so the table
        // still holds one row.
        MainActivity again = startApp(launcherIntent());
        waitFor(() -> shadowOf(again).peekNextStartedActivityForResult() != null);
        assertEquals(1, rows("channel").size());

        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(channelId, job.getExtras().getLong(SyncProgramsJobService.EXTRA_CHANNEL_ID));
        // The job is started directly with the scheduled job's id and extras rather than waiting
        // for the scheduler.
        Robolectric.setupService(SyncProgramsJobService.class).onStartJob(new JobParameters(null, null,
                job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        // The feed gives three programs, written in the background; the first is bound to the
        // channel id the prompt carried.
        waitFor(() -> rows("preview_program") != null && rows("preview_program").size() == 3);
        ContentValues program = rows("preview_program").get(0);
        assertEquals("The Orange Grove", program.getAsString("title"));
        assertEquals(channelId, (long) program.getAsLong("channel_id"));

        // Opening the program's intent: URI passes through RecommendationReceiverActivity to
        // MainActivity, which deep-links with the code and type.
        Intent open = Intent.parseUri(program.getAsString("intent_uri"), Intent.URI_INTENT_SCHEME);
        MainActivity linked = follow(RecommendationReceiverActivity.class, open);
        assertEquals("Main.deepLink(\"ORG1001\",\"movie\")", page(linked).getLastEvaluatedJavascript());
    }

    @Test
    public void recommendationCardsDeepLink() throws Exception {
        // The service's three cards are posted in the background, so the test waits for all of
        // them.
        Robolectric.buildService(UpdateRecommendationsService.class).create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 3);

        // Notifications are fetched by id, and id 3 is the episode card.
        Notification card = shadowOf(manager).getNotification(3);
        assertEquals("Orange County Nights", shadowOf(card).getContentTitle().toString());
        assertNotNull(card.getSmallIcon());
        assertNotNull(card.getLargeIcon());
        // The card's content intent goes through SearchableActivity to an episode deep link.
        MainActivity linked = follow(SearchableActivity.class, shadowOf(card.contentIntent).getSavedIntent());
        assertEquals("Main.deepLink(\"ORG2001\",\"episode\")", page(linked).getLastEvaluatedJavascript());
    }
}
