/*
 * Gson model of one terminal-category entry; each public field takes the JSON key of the same
 * name.
 */
package com.raltenia.orange.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllowedTerminalCategory {

    /**
     * Boxed Integer, so an absent count stays null rather than 0.
     */
    @SerializedName("maxTerminals")
    @Expose
    public Integer maxTerminals;
    @SerializedName("maxTerminalsOfNonOperator")
    @Expose
    public Integer maxTerminalsOfNonOperator;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("externalId")
    @Expose
    public String externalId;
    @SerializedName("responseElementType")
    @Expose
    public String responseElementType;

}
