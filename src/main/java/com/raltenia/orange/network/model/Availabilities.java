/*
 * Holds one availability entry's externalId, read from JSON or set once through the constructor,
 * with no setter.
 */
package com.raltenia.orange.network.model;

import com.google.gson.annotations.SerializedName;

public class Availabilities {

    @SerializedName("externalId")
    private String externalId;

    public Availabilities(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalId() {
        return externalId;
    }
}
