package com.raltenia.orange.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The JSON key "response" maps to the field videoResponse.
 */
public class GetVideoResponse {

    @SerializedName("metadata")
    @Expose
    public Metadata metadata;
    @SerializedName("response")
    @Expose
    public VideoResponse videoResponse;

}
