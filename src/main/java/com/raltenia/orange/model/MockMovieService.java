/*
 * Loads sample movies from a JSON document fetched from a path under the REST client's base URL,
 * and builds three fixed subscriptions from localized strings. The parsed movies are cached in a
 * static list: getList builds it on demand, and getFreshList hands out a shuffled copy of it. A
 * second piece of static state, a map from integer keys to movies, is filled through addMap and
 * read through getMovie. The class has only static members, so every caller shares the cache, the
 * counter and the map.
 */
package com.raltenia.orange.model;

import android.content.Context;

import com.raltenia.orange.R;
import com.raltenia.orange.network.RestClient;
import com.raltenia.orange.utils.AppLinkHelper;
import com.raltenia.orange.utils.JsonUtils;
import com.raltenia.orange.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>This class use to mock the fetched data from the API by returning Movie objects</p>
 *
 * @category   Mock
 * @package    com.raltenia.orange.model
 **/

public final class MockMovieService {
    private static final String TAG = "MockMovieService";
    /**
     * Holds the cached movies and is null until the first getList call.
     */
    private static List<Movie> list;
    /**
     * Counts every movie built since the class was loaded; nothing shown resets it.
     */
    private static long count = 0;
    /**
     * Storing a second movie under an existing key replaces the first one.
     */
    private static Map<Integer, Movie> MapMovie = new HashMap<Integer, Movie>();

    /**
     * Builds the list of universal apps subscriptions.
     *
     * @param context
     * @return the list containing the subscriptions.
     */
    public static List<Subscription> createUniversalSubscriptions(Context context) {
        Utils.message(null, TAG, "createUniversalSubscriptions(Context context)");

        String browseTitle  = context.getString(R.string.new_for_you);
        // Each link URI is built from the same localized title shown on its card, so the title and
        // its browse link stay matched; browseTitle is reused for each of the three cards.
        Subscription vid1 =
                Subscription.createSubscription(
                        browseTitle,
                        context.getString(R.string.new_for_you_description),
                        AppLinkHelper
                                .buildBrowseUri(browseTitle).toString(),
                        R.drawable.ic_movie_blue_80dp);

        browseTitle  = context.getString(R.string.trending_videos);
        Subscription vid2 =
                Subscription.createSubscription(
                        browseTitle,
                        context.getString(R.string.trending_videos_description),
                        AppLinkHelper
                                .buildBrowseUri(browseTitle ).toString(),
                        R.drawable.ic_movie_blue_80dp);

        browseTitle  = context.getString(R.string.featured_films);
        Subscription vid3 =
                Subscription.createSubscription(
                        browseTitle,
                        context.getString(R.string.featured_films_description),
                        AppLinkHelper
                                .buildBrowseUri(browseTitle ).toString(),
                        R.mipmap.ic_launcher);

        // Arrays.asList returns a fixed-size list, so callers get an UnsupportedOperationException
        // from add or remove.
        return Arrays.asList(vid1, vid2, vid3);
    }

    /**
     * Get the raw list of movies from the MockMovieService service.
     *
     * @return the raw list of movies.
     */
    public static List<Movie> getList() {
        Utils.message(null, TAG, "getList()");

        // A rebuild happens when the list is empty as well as when it is null, so a fetch that
        // yields no tiles is attempted again on every later call.
        if (list == null || list.isEmpty()) list = createMovieList();

        return list;
    }

    /**
     * Get a fresh new list of movies from the MockMovieService service.
     *
     * @return the new list of movies.
     */
    public static List<Movie> getFreshList() {
        Utils.message(null, TAG, "getFreshList()");

        // Copying first keeps the shuffle from reordering the cached list; the Movie objects
        // themselves are shared with the cache.
        List<Movie> newList = new ArrayList<>(getList());
        Collections.shuffle(newList);
        return newList;
    }

    /**
     * Internal method to build a list of sample movies.
     *
     * @return the list of movies.
     */
    private static List<Movie> createMovieList() {
        Utils.message(null, TAG, "createMovieList()");

        List<Movie> listInfo = new ArrayList<>();

        String urlPreview = RestClient.getBaseUrl() + "dcs/resources/smarttvs/smarthubpreview/data.json";
        String strPageData = new JsonUtils().getJSONFromUrl(urlPreview);

        try {
            // A JSONException anywhere stops parsing and is caught below. Movies added before it
            // are kept, so a tile missing "image_url" in the first section leaves the earlier
            // tiles of that section in the list and skips every later one.
            JSONObject     rootNode = new JSONObject(strPageData);
            JSONArray      sectionsList = rootNode.getJSONArray("sections");

            for (int i = 0; i< sectionsList.length(); i++){
                JSONObject section = sectionsList.getJSONObject(i);
                JSONArray      itemsList = section.getJSONArray("tiles");

                for (int j=0; j< itemsList.length(); j++){
                    JSONObject startObject = itemsList.getJSONObject(j);
                    // The "action_data" value is itself a JSON string, so it is parsed a second
                    // time to read the id and type.
                    String action_data = startObject.getString("action_data");
                    JSONObject actionObject = new JSONObject(action_data);
                    String videoID = actionObject.getString("id");
                    String videoType = actionObject.getString("type");
                    String videoImage = startObject.getString("image_url");

                    // The description becomes id and type joined by a comma, for example id "42"
                    // and type "movie" give "42,movie".
                    listInfo.add(buildMovieInfo("category",
                            startObject.getString("title"),
                            videoID + "," + videoType,
                            "studio",
                            action_data,
                            videoImage,
                            "https://lh4.ggpht.com/vIp2TXV8pOK0KZwIxnFCTwaWR3XdFVy_RtVm2EdcECOdXJXAE4a3Z-pN16-btLTIHJg"));
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }

        return listInfo;
    }

    private static Movie buildMovieInfo(String category, String title, String description,
                                                    String studio, String videoUrl, String cardImageUrl, String backgroundImageUrl) {
        // Every movie starts from the same constructor arguments; only the title, description and
        // card image are then taken from the parameters.
        Movie movie = new Movie(10,"fadf","video");
        incCount();

        movie.setTitle(title);
        movie.setDescription(description);
        movie.setCardImage(cardImageUrl);

        return movie;
    }

    private static void incCount()
    {
        // The counter is a long, so it only overflows after far more builds than a list could
        // hold.
        count = count + 1;
    }

    public static void addMap(int idCategory, Movie movie)
    {
         MapMovie.put(idCategory, movie);
    }
    public static Movie getMovie(int idCategory)
    {
        // Returns null for a key that was never added.
        return MapMovie.get(idCategory);
    }



}
