/*
 * Result of the searchEpisodes and searchMovies calls: the metadata plus the Response items under
 * the response key.
 */
package com.raltenia.orange.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoCollection {

    @SerializedName("metadata")
    private Metadata metadata;
    @SerializedName("response")
    private ArrayList<Response> response;

    public VideoCollection(Metadata metadata, ArrayList<Response> response) {
        this.metadata = metadata;
        this.response = response;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up here too.
     */
    public ArrayList<Response> getResponse() {
        return response;
    }
}
