/*
 * Gson model of one attachment entry; each public String field takes the same-named JSON key and
 * stays null when that key is absent.
 */
package com.raltenia.orange.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachment {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("responseElementType")
    @Expose
    public String responseElementType;
    @SerializedName("assetName")
    @Expose
    public String assetName;
    @SerializedName("assetId")
    @Expose
    public String assetId;

}
