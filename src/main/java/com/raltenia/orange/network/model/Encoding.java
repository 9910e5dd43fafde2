/*
 * Carries one encoding entry's name and responseElementType strings, taken from the same-named
 * JSON keys.
 */
package com.raltenia.orange.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Encoding {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("responseElementType")
    @Expose
    public String responseElementType;

}
