/*
 * Registers one preview channel per subscription with the system TV provider and schedules the job
 * that fills it. createChannel searches for a row whose app-link URI equals the subscription's
 * before inserting, so repeated starts reuse one row. The id it returns is what
 * scheduleSyncingProgramsForChannel takes and stores in the job's extras.
 */
package com.raltenia.orange.utils;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import com.raltenia.orange.domain.service.SyncProgramsJobService;
import com.raltenia.orange.model.Subscription;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's preview channel on the Android TV home screen (Android O and later).
 */
@TargetApi(Build.VERSION_CODES.O)
public class TvUtil {
    private static final String TAG = "TvUtil";

    /**
     * Makes the subscription's preview channel, or finds the one made on an earlier start.
     *
     * @return the channel's id, -1 when the TV provider refused it
     */
    public static long createChannel(Context context, Subscription subscription) {
        ContentResolver resolver = context.getContentResolver();
        // Only the id and app-link columns are read, and the first row whose app link equals the
        // subscription's is taken as its channel. A null cursor skips the search and falls through
        // to an insert.
        try (Cursor cursor = resolver.query(TvContract.Channels.CONTENT_URI,
                new String[]{TvContract.Channels._ID, TvContract.Channels.COLUMN_APP_LINK_INTENT_URI},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (subscription.getAppLinkUri().equals(cursor.getString(1))) {
                    return cursor.getLong(0);
                }
            }
        }

        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, subscription.getName());
        values.put(TvContract.Channels.COLUMN_DESCRIPTION, subscription.getDescription());
        values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, subscription.getAppLinkUri());
        // The app-link URI stored here is the key the query above compares on later calls, so both
        // must use the same value or each start adds another channel.
        Uri channelUri = resolver.insert(TvContract.Channels.CONTENT_URI, values);
        if (channelUri == null) {
            return -1L;
        }
        long channelId = ContentUris.parseId(channelUri);

        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), subscription.getIconResId());
        // The logo is written through the provider's stream for this channel as a full-quality
        // PNG. A write failure is only logged, and the channel id is still returned.
        try (OutputStream out = resolver.openOutputStream(TvContract.buildChannelLogoUri(channelId))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "createChannel: logo not stored: " + e);
        }
        return channelId;
    }

    /**
     * Schedules the job that fills the channel with the preview feed's programs.
     */
    public static void scheduleSyncingProgramsForChannel(Context context, long channelId) {
        PersistableBundle extras = new PersistableBundle();
        extras.putLong(SyncProgramsJobService.EXTRA_CHANNEL_ID, channelId);
        // The job id is the channel id cut to int, so scheduling again for the same channel
        // replaces its pending job rather than adding one. NETWORK_TYPE_ANY holds the job until
        // some network is up.
        JobInfo job = new JobInfo.Builder((int) channelId, new ComponentName(context, SyncProgramsJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }
}
