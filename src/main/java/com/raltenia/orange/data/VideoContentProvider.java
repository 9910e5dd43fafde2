/*
 * Answers search-suggestion queries by calling a remote REST API and returning the hits as rows of
 * a MatrixCursor. query passes the URI's last path segment to search. search runs a blocking movie
 * search, then a blocking episode search, and for each hit one more blocking request in
 * getVideoDuration before mapping it to a Movie. convertMovieIntoRow lays out each Movie in the
 * column order of queryProjection. It packs id, external id and content type into the intent data
 * id that SearchableActivity later splits. Insert, update and delete are rejected.
 */
package com.raltenia.orange.data;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.raltenia.orange.model.MapperMovie;
import com.raltenia.orange.model.Movie;
import com.raltenia.orange.network.RestClient;
import com.raltenia.orange.network.SearchApi;
import com.raltenia.orange.network.model.GetVideoResponse;
import com.raltenia.orange.network.model.VideoCollection;
import com.raltenia.orange.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A search suggestion provider that returns matching video content as suggestion rows.
 */
public class VideoContentProvider extends ContentProvider {
    private static final String TAG = "VideoContentProvider";

    /**
     * The authority for this Content Provider.
     */
    private static final String AUTHORITY = "com.raltenia.orange";

    /**
     * Base URI. (content://com.raltenia.orange)
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final String PATH_VIDEO = "video";

    /**
     * Content:// style URL for this table
     */
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().build();

    /**
     * Match code for search suggestion queries.
     */
    private static final int SEARCH_SUGGEST = 1;

    /**
     * String.split treats this as a regular expression, so it must stay free of regex
     * metacharacters to split back the value built in convertMovieIntoRow.
     */
    public static final String MY_SPLITTER = "_-_-_MY_SPLITTER_-_-_";

    public static String myCustomUri;

    private UriMatcher mUriMatcher;

    /**
     * The 17 column names here must stay in the same order as the values returned by
     * convertMovieIntoRow, or cells land in the wrong columns.
     */
    private final String[] queryProjection = new String[]{
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,//name
            SearchManager.SUGGEST_COLUMN_TEXT_2,//descr
            SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,//icon
            KEY_DATA_TYPE,
            KEY_IS_LIVE,
            KEY_VIDEO_WIDTH,
            KEY_VIDEO_HEIGHT,
            KEY_AUDIO_CHANNEL_CONFIG,
            KEY_PURCHASE_PRICE,
            KEY_RENTAL_PRICE,
            KEY_RATING_STYLE,
            KEY_RATING_SCORE,
            KEY_PRODUCTION_YEAR,
            KEY_COLUMN_DURATION,
            KEY_ACTION,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
    };
    /**
     * Custom suggestion columns beyond the SearchManager ones; their names are the keys under
     * which each row's values are exposed.
     */
    public static final String KEY_DATA_TYPE = "suggest_content_type";
    public static final String KEY_IS_LIVE = "suggest_is_live";
    public static final String KEY_VIDEO_WIDTH = "suggest_video_width";
    public static final String KEY_VIDEO_HEIGHT = "suggest_video_height";
    public static final String KEY_AUDIO_CHANNEL_CONFIG = "suggest_audio_channel_config";
    public static final String KEY_PURCHASE_PRICE = "suggest_purchase_price";
    public static final String KEY_RENTAL_PRICE = "suggest_rental_price";
    public static final String KEY_RATING_STYLE = "suggest_rating_style";
    public static final String KEY_RATING_SCORE = "suggest_rating_score";
    public static final String KEY_PRODUCTION_YEAR = "suggest_production_year";
    public static final String KEY_COLUMN_DURATION = "suggest_duration";
    public static final String KEY_NAME = "suggest_text_1";
    public static final String KEY_DESCRIPTION = "suggest_text_2";
    public static final String KEY_ICON = "suggest_result_card_image";
    public static final String KEY_ACTION = "suggest_intent_action";

    /**
     * Set anew by each search call and then read by getVideoDuration, so getVideoDuration only
     * works after search has assigned it.
     */
    SearchApi searchApi;

    /**
     * On start of the content provider, the UriMatcher gets built up.
     * @return true if content provide have finished initializing.
     */
    @Override
    public boolean onCreate() {

        Utils.message(null, TAG, "onCreate()");

        // query depends on this matcher, so it must be built here before any query arrives.
        mUriMatcher = buildUriMatcher();
        return true;
    }

    /**
     * Initiates the global UriMatcher object with URIs that are supported and maps them to IDs.
     * @return defined UriMatcher for this content provider.
     */

    private UriMatcher buildUriMatcher() {

        Utils.message(null, TAG, "buildUriMatcher()");

        // Unmatched URIs return NO_MATCH, which query sends to its default branch.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Two patterns share one code: the bare suggest path and the same path followed by one
        // query segment.
        matcher.addURI(AUTHORITY, "/search/" + SearchManager.SUGGEST_URI_PATH_QUERY,
                SEARCH_SUGGEST);
        matcher.addURI(AUTHORITY, "/search/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
                SEARCH_SUGGEST);

        return matcher;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Log.d(TAG, uri.toString());

        switch (mUriMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                Log.d(TAG, "Search suggestions requested.");
                return search(uri.getLastPathSegment());
            default:
                return search(uri.getLastPathSegment());
        }
    }

    /**
     * Searches movies and episodes matching the typed word and returns them as suggestion rows.
     *
     * @param query the typed word for querying the search.
     * @return cursor of movies matching the typed word.
     */
    private Cursor search(String query) {
        Utils.message(null, TAG, "search(String query)");

        // Columns are fixed up front, so when nothing is found the caller still gets an empty
        // cursor with the full projection.
        MatrixCursor cursor = new MatrixCursor(queryProjection);

        ArrayList<Movie> moviesList = new ArrayList<>();
        MapperMovie mapperMovie;

        // A new Retrofit API object is built on every search.
        searchApi = new RestClient().getRetrofit().create(SearchApi.class);

        Call<VideoCollection> moviesCall = searchApi.searchMovies(query.trim());

        try {
            // execute blocks the calling thread until the response arrives. Total requests are 2
            // plus one per hit: 3 movies and 2 episodes make 7.
            Response<VideoCollection> response = moviesCall.execute();

            Log.d(TAG, "AndroidTV > moviesCall Holaaaaa");

            // A failed status or an empty body adds no rows, but the episode search below still
            // runs.
            if (response.isSuccessful()) {
                VideoCollection videoCollection = response.body();

                if (videoCollection != null) {

                    List<com.raltenia.orange.network.model.Response> videoResponses = videoCollection.getResponse();

                    mapperMovie = new MapperMovie();
                    int duration = 0;
                    for (com.raltenia.orange.network.model.Response videoResponse : videoResponses) {
                        duration = getVideoDuration(videoResponse);

                        Movie movie = mapperMovie.mapperToMovie(videoResponse, duration);
                        moviesList.add(movie);
                    }
                }
            }
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }

        // Episodes are appended after movies, so the cursor lists all movie rows first.
        Call<VideoCollection> episodesCall = searchApi.searchEpisodes(query.trim());

        try {

            Log.d(TAG, "AndroidTV > episodesCall Holaaaaa");

            Response<VideoCollection> response = episodesCall.execute();

            if (response.isSuccessful()) {
                VideoCollection videoCollection = response.body();

                if (videoCollection != null) {

                    List<com.raltenia.orange.network.model.Response> videoResponses = videoCollection.getResponse();

                    mapperMovie = new MapperMovie();
                    int duration = 0;
                    for (com.raltenia.orange.network.model.Response videoResponse : videoResponses) {
                        duration = getVideoDuration(videoResponse);

                        Movie movie = mapperMovie.mapperToMovie(videoResponse, duration);
                        moviesList.add(movie);
                    }
                }
            }
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }

        if (!moviesList.isEmpty()) {

            for (Movie movie : moviesList) {
                Object[] row = convertMovieIntoRow(movie);
                cursor.addRow(row);
            }

        }

        return cursor;

    }

    /**
     * Looks up one hit's duration with its own request. The external id comes from the first
     * availability, or is null when there are none.
     */
    private int getVideoDuration(com.raltenia.orange.network.model.Response videoResponse) {

        Utils.message(null, TAG, "getVideoDuration(...)");

        String id = videoResponse.getId();
        String orangeId = videoResponse.getAvailabilities().isEmpty() ? null
                : videoResponse.getAvailabilities().get(0).getExternalId();

        // Stays -1 when the request throws, fails or returns no body, so callers receive -1 for an
        // unknown duration.
        int duration = -1;

        Call<GetVideoResponse> getVideoCall = searchApi.getVideo(id, orangeId);

        try {
            Response<GetVideoResponse> response = getVideoCall.execute();

            if (response.isSuccessful()) {
                GetVideoResponse getVideoResponse = response.body();

                if (getVideoResponse != null) {

                    duration = getVideoResponse.videoResponse.getDuration();
                    Log.i(TAG, "Duration of video with id=" + id + " is duration=" + duration);
                }
            }
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }

        return duration;
    }

    /**
     * Builds a cursor row for the given movie.
     *
     * @param movie movie to convert.
     * @return row values in the order of the query projection.
     */
    private Object[] convertMovieIntoRow(Movie movie) {

        Utils.message(null, TAG, "convertMovieIntoRow(Movie movie)");

        // Example: id 7, externalId "X1" and content type "movie" give
        // "7_-_-_MY_SPLITTER_-_-_X1_-_-_MY_SPLITTER_-_-_movie". SearchableActivity splits this
        // back into three tokens.
        String myCustomUri = movie.getId() + MY_SPLITTER
                + movie.getExternalId() + MY_SPLITTER
                + movie.getContentType();

        Log.i(TAG, "[convertMovieIntoRow] custom uri is: " + myCustomUri);

        // Seventeen values in queryProjection order. The action column is always "GLOBALSEARCH",
        // and the packed id goes last as the intent data id.
        return new Object[]{movie.getId(),
                movie.getTitle(),
                movie.getDescription(),
                movie.getCardImage(),
                movie.getContentType(),
                movie.isLive(),
                movie.getWidth(),
                movie.getHeight(),
                movie.getAudioChannelConfig(),
                movie.getPurchasePrice(),
                movie.getRentalPrice(),
                movie.getRatingStyle(),
                movie.getRatingScore(),
                movie.getProductionYear(),
                movie.getDuration(),
                "GLOBALSEARCH",
                myCustomUri};
    }

    /* This content provider does not use the following methods. */

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Returning null reports no MIME type for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // The provider is read-only; insert, delete and update all throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Insert is not implemented.");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete is not implemented.");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Update is not implemented.");
    }
}
