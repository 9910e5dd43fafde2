/*
 * Queries the app's search-suggestion provider the way Android TV's global search does, backed by
 * the stub search API. It checks the rows built, how a picked row reaches the page as a deep link,
 * and how a row maps back to a Movie.
 */
package com.raltenia.orange;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.raltenia.orange.data.VideoContentProvider;
import com.raltenia.orange.model.MapperMovie;
import com.raltenia.orange.model.Movie;
import com.raltenia.orange.model.VideoCursorMapper;
import com.raltenia.orange.network.RestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /** What Android TV's global search asks the provider for the typed text. */
    private static Cursor suggest(String text) {
        // The typed text is the last path segment, after search_suggest_query under the app's
        // authority.
        return RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.raltenia.orange/search/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + text),
                null, null, null, null);
    }

    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        // Reads one named column from every row in order. An empty cursor gives an empty list, and
        // a missing column throws.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        return values;
    }

    @Test
    public void globalSearchListsMatchingMoviesThenEpisodesWithDurations() {
        Cursor cursor = suggest("orange");
        // Movies come before episodes, and durations and types are read back as strings.
        assertEquals(Arrays.asList("Orange Skies", "The Orange Grove", "Orange County Nights 1x01",
                "Orange County Nights 1x02"), column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1));
        assertEquals(Arrays.asList("6300", "5400", "2700", "2820"), column(cursor, VideoContentProvider.KEY_COLUMN_DURATION));
        assertEquals(Arrays.asList("movie", "movie", "episode", "episode"), column(cursor, VideoContentProvider.KEY_DATA_TYPE));
        assertEquals(MapperMovie.ENDPOINT_IMAGE + "/1001/slshow.jpg",
                column(cursor, SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE).get(1));
        String splitter = VideoContentProvider.MY_SPLITTER;
        // The intent data id joins the numeric id, the programme code and the type with
        // MY_SPLITTER.
        assertEquals("1002" + splitter + "ORG1002" + splitter + "movie",
                column(cursor, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID).get(0));
        // A movie with no availability yet is still suggested.
        assertEquals(Arrays.asList("4800"), column(suggest("lemon"), VideoContentProvider.KEY_COLUMN_DURATION));
    }

    @Test
    public void noMatchOrNoSearchApiGivesAnEmptyCursor() {
        assertEquals(0, suggest("nothing like this").getCount());
        // An unreachable base URL yields an empty cursor, not an exception. AppTest sets the
        // property again before each test.
        System.setProperty(RestClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        assertEquals(0, suggest("orange").getCount());
    }

    @Test
    public void aPickedSuggestionDeepLinksOnceThePageHasLoaded() {
        Cursor cursor = suggest("skies");
        cursor.moveToFirst();
        String dataId = cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        // The data id is encoded so it stays a single path segment of the video URI.
        Intent picked = new Intent("GLOBALSEARCH", Uri.parse("content://com.raltenia.orange/video/" + Uri.encode(dataId)));

        SearchableActivity searchable = Robolectric.buildActivity(SearchableActivity.class, picked).setup().get();
        Intent open = shadowOf(searchable).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle();
        // No script runs until the page reports it has loaded, so the deep link waits for
        // finishLoading.
        assertEquals(0, page(activity).scripts.size());
        page(activity).finishLoading();
        idle();
        assertEquals("Main.deepLink(\"ORG1002\",\"movie\")", page(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void aSuggestionRowMapsToItsMovie() {
        Cursor cursor = suggest("orange");
        cursor.moveToPosition(1);
        // Row 1 converts to a Movie with that row's id, title, description and card image.
        Movie movie = (Movie) new VideoCursorMapper().convert(cursor);
        assertEquals(1001, movie.getId());
        assertEquals("The Orange Grove", movie.getTitle());
        assertEquals("Cine", movie.getDescription());
        assertEquals(MapperMovie.ENDPOINT_IMAGE + "/1001/slshow.jpg", movie.getCardImage());

        // A hand-made cursor with only these four columns is enough for the mapper to read the id.
        MatrixCursor other = new MatrixCursor(new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1, BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE});
        other.addRow(new Object[]{"Orange Skies", 1002, "Cine", "card.jpg"});
        other.moveToFirst();
        assertEquals(1002, ((Movie) new VideoCursorMapper().convert(other)).getId());
    }
}
