package com.raltenia.orange.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the home-screen channel's subscription, with its channel id, from one start to the next.
 */
public final class MockDatabase {
    private static final String PREFERENCES = "mock_database";
    private static final String KEY_SUBSCRIPTION = "subscription";

    private MockDatabase() {
    }

    /**
     * The saved subscription, else the first of the universal ones.
     */
    public static Subscription getTvShowSubscription(Context context) {
        String json = preferences(context).getString(KEY_SUBSCRIPTION, null);
        if (json != null) {
            return new Gson().fromJson(json, Subscription.class);
        }
        return MockMovieService.createUniversalSubscriptions(context).get(0);
    }

    public static void saveSubscription(Context context, Subscription subscription) {
        preferences(context).edit().putString(KEY_SUBSCRIPTION, new Gson().toJson(subscription)).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
