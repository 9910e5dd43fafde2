/*
 * Maps one name-value pair with its responseElementType; VideoResponse keeps a list of these under
 * its metadata key.
 */
package com.raltenia.orange.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadatum {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("responseElementType")
    @Expose
    public String responseElementType;

}
