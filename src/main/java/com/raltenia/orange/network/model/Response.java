/*
 * Holds one search hit from a VideoCollection list, mapping fifteen JSON keys onto private fields
 * that are reached only through getters, with no setters. The two list getters hand out the stored
 * lists themselves, so a caller that changes one changes this object. When Gson fills it, missing
 * string and list keys stay null while prLevel and isCatchup fall back to 0.
 */
package com.raltenia.orange.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {

    @SerializedName("year")
    private String year;
    /**
     * A JSON null or missing key leaves the list null.
     */
    @SerializedName("images")
    private List<Images> images;
    @SerializedName("prLevel")
    private int prLevel;
    @SerializedName("entityType")
    private String entityType;
    @SerializedName("externalChannelId")
    private String externalChannelId;
    @SerializedName("channelNumber")
    private String channelNumber;
    @SerializedName("availabilities")
    private List<Availabilities> availabilities;
    @SerializedName("broadcastStartTime")
    private String broadcastStartTime;
    @SerializedName("name")
    private String name;
    @SerializedName("festival")
    private String festival;
    @SerializedName("channelName")
    private String channelName;
    @SerializedName("id")
    private String id;
    @SerializedName("contentType")
    private String contentType;
    /**
     * Because this is an int, a JSON true or false under isCatchup makes Gson fail the whole parse
     * instead of converting it.
     */
    @SerializedName("isCatchup")
    private int isCatchup;
    @SerializedName("seriesName")
    private String seriesName;

    /**
     * Parameter order differs from field order: images comes first, then prLevel, then year, so
     * positional callers must follow this list. Gson does not run this constructor when parsing,
     * since the class has no no-argument constructor and Gson then allocates the object without
     * one.
     */
    public Response(List<Images> images, int prLevel, String year, String entityType,
                    String externalChannelId, String channelNumber,
                    List<Availabilities> availabilities, String broadcastStartTime,
                    String name, String festival, String channelName, String id,
                    String contentType, int isCatchup, String seriesName) {
        this.images = images;
        this.prLevel = prLevel;
        this.year = year;
        this.entityType = entityType;
        this.externalChannelId = externalChannelId;
        this.channelNumber = channelNumber;
        this.availabilities = availabilities;
        this.broadcastStartTime = broadcastStartTime;
        this.name = name;
        this.festival = festival;
        this.channelName = channelName;
        this.id = id;
        this.contentType = contentType;
        this.isCatchup = isCatchup;
        this.seriesName = seriesName;
    }

    public String getYear() {
        return year;
    }

    public List<Images> getImages() {
        return images;
    }

    public int getPrLevel() {
        return prLevel;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getExternalChannelId() {
        return externalChannelId;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    /**
     * May return null when the availabilities key was absent, so callers must check before
     * iterating.
     */
    public List<Availabilities> getAvailabilities() {
        return availabilities;
    }

    public String getBroadcastStartTime() {
        return broadcastStartTime;
    }

    public String getName() {
        return name;
    }

    public String getFestival() {
        return festival;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    public int getIsCatchup() {
        return isCatchup;
    }

    public String getSeriesName() {
        return seriesName;
    }
}
