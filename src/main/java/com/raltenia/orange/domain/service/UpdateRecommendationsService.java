/*
 * Handles each intent on IntentService's worker thread by posting one recommendation notification
 * per movie from MockMovieService.getList. Each position starts at 1 and serves three roles: the
 * key given to MockMovieService.addMap, the PendingIntent request code and the notification id.
 * Because of this, a rerun replaces earlier cards at the same positions instead of adding new
 * ones.
 */
package com.raltenia.orange.domain.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raltenia.orange.R;
import com.raltenia.orange.SearchableActivity;
import com.raltenia.orange.model.MockMovieService;
import com.raltenia.orange.model.Movie;
import com.raltenia.orange.model.RecommendationBuilder;
import com.raltenia.orange.utils.Utils;

import java.io.IOException;
import java.util.List;

/**
 * Recommendation cards of the preview feed's movies, for Android TV before O. A card opens
 * SearchableActivity with the movie's position (registered in MockMovieService) as the intent's action.
 */
public class UpdateRecommendationsService extends IntentService {
    private static final String TAG = "UpdateRecommendations";

    public UpdateRecommendationsService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Utils.message(this, TAG, "onHandleIntent(...)");
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        List<Movie> movies = MockMovieService.getList();
        // Positions run from 1 to size while the list index is position - 1; for three movies,
        // positions 1, 2, 3 read indexes 0, 1, 2.
        for (int position = 1; position <= movies.size(); position++) {
            Movie movie = movies.get(position - 1);
            MockMovieService.addMap(position, movie);

            RecommendationBuilder builder = new RecommendationBuilder()
                    .setTitle(movie.getTitle())
                    .setDescription(movie.getDescription())
                    .setImage(movie.getCardImage());
            builder.setContext(this);
            try {
                Notification notification = builder.build();
                // The action is the position as text, for example "2", so each card's intent
                // differs from the others.
                Intent open = new Intent(this, SearchableActivity.class).setAction(String.valueOf(position));
                // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for this request code rather
                // than creating a second one.
                notification.contentIntent = PendingIntent.getActivity(this, position, open,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                manager.notify(position, notification);
            } catch (IOException e) {
                Log.e(TAG, "onHandleIntent: " + e.getMessage());
            }
        }
    }
}
