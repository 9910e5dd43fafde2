/*
 * Holds the request string and fullLength count of a response's metadata object; a missing
 * fullLength key leaves it 0.
 */
package com.raltenia.orange.network.model;

import com.google.gson.annotations.SerializedName;

public class Metadata {

    @SerializedName("request")
    private String request;
    @SerializedName("fullLength")
    private int fullLength;

    public Metadata(String request, int fullLength) {
        this.request = request;
        this.fullLength = fullLength;
    }
}
