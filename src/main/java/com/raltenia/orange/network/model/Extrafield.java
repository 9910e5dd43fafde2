/*
 * Maps one name-value extra field plus its responseElementType; each string stays null when its
 * JSON key is missing.
 */
package com.raltenia.orange.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Extrafield {

    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("responseElementType")
    @Expose
    public String responseElementType;

}
