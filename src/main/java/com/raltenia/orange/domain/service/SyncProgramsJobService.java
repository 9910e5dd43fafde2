/*
 * Runs as a JobService that, on each start, clears the preview programs of one channel in the TV
 * provider and inserts one program per movie returned by MockMovieService.getList. onStartJob
 * reads the channel id from the job extras and hands the provider work to an AsyncTask, so the
 * deletes and inserts run off the main thread. It returns true because the job is still running at
 * that point. onPostExecute then calls jobFinished. Each program carries an intent URI that opens
 * RecommendationReceiverActivity with an app link built from AppLinkHelper's scheme and authority.
 */
package com.raltenia.orange.domain.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.raltenia.orange.RecommendationReceiverActivity;
import com.raltenia.orange.model.MockMovieService;
import com.raltenia.orange.model.Movie;
import com.raltenia.orange.utils.AppLinkHelper;
import com.raltenia.orange.utils.Utils;

import java.util.List;

/**
 * Job scheduled by TvUtil: replaces the preview channel's programs with the preview feed's movies.
 */
@TargetApi(Build.VERSION_CODES.O)
public class SyncProgramsJobService extends JobService {
    private static final String TAG = "SyncProgramsJobService";
    public static final String EXTRA_CHANNEL_ID = "channelId";

    @Override
    public boolean onStartJob(final JobParameters params) {
        Utils.message(this, TAG, "onStartJob(...)");
        // A missing extra yields -1, and that value is passed as it stands to the delete and into
        // every inserted row.
        final long channelId = params.getExtras().getLong(EXTRA_CHANNEL_ID, -1L);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                syncPrograms(channelId, MockMovieService.getList());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Ends the job that onStartJob left running; false asks the scheduler not to
                // reschedule it.
                jobFinished(params, false);
            }
        }.execute();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to reschedule the job when the system stops it early;
        // the AsyncTask started in onStartJob is not cancelled here.
        return true;
    }

    private void syncPrograms(long channelId, List<Movie> movies) {
        ContentResolver resolver = getContentResolver();
        // Deleting first makes each run a full replacement: programs for movies no longer in the
        // list disappear, and running twice leaves no duplicates.
        resolver.delete(TvContract.buildPreviewProgramsUriForChannel(channelId), null, null);
        for (Movie movie : movies) {
            // The program opens RecommendationReceiverActivity with "id,type" as the data's last path segment.
            Uri data = new Uri.Builder().scheme(AppLinkHelper.SCHEME).authority(AppLinkHelper.AUTHORITY)
                    .appendPath("program").appendPath(movie.getDescription()).build();
            Intent intent = new Intent(this, RecommendationReceiverActivity.class).setData(data);

            ContentValues values = new ContentValues();
            values.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            values.put(TvContract.PreviewPrograms.COLUMN_TYPE, TvContract.PreviewPrograms.TYPE_MOVIE);
            values.put(TvContract.PreviewPrograms.COLUMN_TITLE, movie.getTitle());
            values.put(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION, movie.getDescription());
            values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, movie.getCardImage());
            // URI_INTENT_SCHEME turns the intent into an intent: URI string that can be parsed
            // back into the same component and data.
            values.put(TvContract.PreviewPrograms.COLUMN_INTENT_URI, intent.toUri(Intent.URI_INTENT_SCHEME));
            resolver.insert(TvContract.PreviewPrograms.CONTENT_URI, values);
        }
    }
}
