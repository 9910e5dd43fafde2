package com.raltenia.orange.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one image of a video: its name and its URL, relative to MapperMovie.ENDPOINT_IMAGE.
 */
public class Images {

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
