/*
 * Opens MainActivity with a Movie built from a search selection, then finishes. When the intent
 * carries data, the last path segment is split on VideoContentProvider.MY_SPLITTER. Otherwise the
 * intent action string is parsed as a position and looked up in MockMovieService.
 */
package com.raltenia.orange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.raltenia.orange.data.VideoContentProvider;
import com.raltenia.orange.model.MockMovieService;
import com.raltenia.orange.model.Movie;
import com.raltenia.orange.utils.Utils;

public class SearchableActivity extends Activity {
    private static final String TAG = "SearchableActivity";

    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.message(this, TAG, "onCreate(...)");

        if (getIntent() != null && getIntent().getData() != null) {


            // tokens: id, externalId, content type
            String[] tokens = getIntent().getData().getLastPathSegment().split(VideoContentProvider.MY_SPLITTER);

            getIntent().getBooleanExtra("android.intent.extra.START_PLAYBACK", false);

            // Tokens are taken by position: the first is parsed as the int id, the second is
            // passed as the title argument and the third as the externalId argument. Missing ones
            // fall back to 0 or "error". A non-numeric first token throws NumberFormatException.
            int id = tokens.length > 0 ? Integer.valueOf(tokens[0]) : 0;
            String title = tokens.length > 1 ? tokens[1] : "error";
            String externalId = tokens.length > 2 ? tokens[2] : "error";
            Movie movie = new Movie(id, title, externalId);

            Intent openApp = new Intent(this, MainActivity.class);
            openApp.putExtra(MainActivity.EXTRA_MOVIE, movie);
            startActivity(openApp);

        } else {
            String action = getIntent().getAction();
            // The action must be a decimal integer string; a null or non-numeric action throws
            // NumberFormatException.
            int position = Integer.parseInt(action);


            if (position != 0) {
                Movie sample = MockMovieService.getMovie(position);

                // Position 0 starts nothing. A negative position still goes to getMovie, but the
                // Movie's id is clamped to 0.
                int id = position > 0 ? position : 0;
                // The sample description is read as comma-separated: "A,B" gives title "A" and
                // externalId "B". With no comma, externalId becomes "error".
                String title = sample.getDescription().split(",").length > 0 ? sample.getDescription().split(",")[0] : "error";
                String externalId = sample.getDescription().split(",").length > 1 ? sample.getDescription().split(",")[1] : "error";
                Movie movie = new Movie(id, title, externalId);

                Intent openApp = new Intent(this, MainActivity.class);
                openApp.putExtra(MainActivity.EXTRA_MOVIE, movie);
                startActivity(openApp);
            }

        }



        // Runs on every path that does not throw, including position 0, so the activity only
        // forwards and closes.
        finish();
    }
}
