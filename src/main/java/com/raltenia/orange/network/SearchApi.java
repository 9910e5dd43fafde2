package com.raltenia.orange.network;

import com.raltenia.orange.network.model.GetVideoResponse;
import com.raltenia.orange.network.model.VideoCollection;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Defines the abstract methods used for interacting with the search and video API.
 */
public interface SearchApi {

    /**
     * Searches episodes matching the given text.
     *
     * @return the matching episodes wrapped in a call object.
     */

    @Headers("Content-Type: application/json")
    @GET("/stv/api/search/v1/SearchVideos?image_name=all&content_type=episode&fuzzy=true&max_results=15&device_models=SmartTV&client=json&order_by=name")
    Call<VideoCollection> searchEpisodes(@Query("text") String text);

    /**
     * Same query as searchEpisodes except content_type=movie; at most 15 results are returned,
     * ordered by name.
     */
    @Headers("Content-Type: application/json")
    @GET("/stv/api/search/v1/SearchVideos?image_name=all&content_type=movie&fuzzy=true&max_results=15&device_models=SmartTV&client=json&order_by=name")
    Call<VideoCollection> searchMovies(@Query("text") String text);

    /**
     * Retrofit appends video_id and external_id after the fixed client=json; a null argument
     * leaves that query parameter out.
     */
    @Headers("Content-Type: application/json")
    @GET("/stv/api/rtv/v1/GetVideo?client=json")
    Call<GetVideoResponse> getVideo(@Query("video_id") String videoId,
                                    @Query("external_id") String externalId);

}
