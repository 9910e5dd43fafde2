/*
 * Turns an incoming intent's data URI into a Movie, passes it to MainActivity and closes itself.
 * The last path segment is read as "title,externalId" and the Movie always gets id 0. An intent
 * without data finishes without starting anything.
 */
package com.raltenia.orange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.raltenia.orange.model.Movie;
import com.raltenia.orange.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class RecommendationReceiverActivity extends Activity {

    private static final String TAG = "RecommendReceivActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.message(this, TAG, "onCreate(@Nullable Bundle savedInstanceState)");

        if (getIntent() != null && getIntent().getData() != null) {

            Utils.message(this, TAG, "Android version >= Build.VERSION_CODES.O");

            String[] tokens = getIntent().getData().getLastPathSegment().split("/");
            getIntent().getBooleanExtra("android.intent.extra.START_PLAYBACK", false);

            // first token holds "title,externalId"
            List<String> titleAndExternalId = Arrays.asList(tokens[0].split(","));

            int id = 0;
            // Example: segment "Title,A12" gives title "Title" and externalId "A12". A segment
            // with no comma keeps its whole text as the title, and externalId becomes "error".
            String title = titleAndExternalId.size() > 0 ? titleAndExternalId.get(0) : "error";
            String externalId = titleAndExternalId.size() > 1 ? titleAndExternalId.get(1) : "error";
            Movie movie = new Movie(id, title, externalId);

            Intent openApp = new Intent(this, MainActivity.class);
            openApp.putExtra(MainActivity.EXTRA_MOVIE, movie);
            startActivity(openApp);
        }

        // Reached whether or not MainActivity was started, so this activity never stays open.
        finish();
    }
}
