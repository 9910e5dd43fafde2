/*
 * Represents the single video that SearchApi.getVideo returns under GetVideoResponse's response
 * key. Every JSON key maps to a private field, and getDuration is the only accessor, so duration
 * is the one value readable from outside. Numeric fields come in two kinds: primitive long or int
 * fields read 0 for a missing key, while boxed Integer, Long and Boolean fields stay null.
 */
package com.raltenia.orange.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoResponse {

    /**
     * The explicit null matches the default; a missing or JSON-null metadata key leaves the list
     * null, and the same holds for the other list fields.
     */
    @SerializedName("metadata")
    @Expose
    private List<Metadatum> metadata = null;
    @SerializedName("broadcastTime")
    @Expose
    private long broadcastTime;
    @SerializedName("flags")
    @Expose
    private Integer flags;
    @SerializedName("reviewerRating")
    @Expose
    private String reviewerRating;
    @SerializedName("externalId")
    @Expose
    private String externalId;
    @SerializedName("contentProviderExternalId")
    @Expose
    private String contentProviderExternalId;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("contentProvider")
    @Expose
    private String contentProvider;
    @SerializedName("prName")
    @Expose
    private String prName;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("keywords")
    @Expose
    private String keywords;
    /**
     * windowEnd, windowStart and removalDate are primitive longs, so an absent key cannot be told
     * apart from an explicit 0.
     */
    @SerializedName("windowEnd")
    @Expose
    private long windowEnd;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("adsInfo")
    @Expose
    private String adsInfo;
    @SerializedName("assetId")
    @Expose
    private Long assetId;
    @SerializedName("year")
    @Expose
    private int year;
    /**
     * TvShowReference declares no fields, so the nested object's contents are discarded and only
     * whether it was present or null survives.
     */
    @SerializedName("tvShowReference")
    @Expose
    private TvShowReference tvShowReference;
    /**
     * prLevel is a long here but an int in Response, so the two classes parse the same key into
     * different widths.
     */
    @SerializedName("prLevel")
    @Expose
    private long prLevel;
    @SerializedName("categoryId")
    @Expose
    private Integer categoryId;
    @SerializedName("plannedPublishDate")
    @Expose
    private String plannedPublishDate;
    @SerializedName("removalDate")
    @Expose
    private long removalDate;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("windowStart")
    @Expose
    private long windowStart;
    /**
     * Elements are untyped, so Gson builds maps, lists, strings, booleans or Double numbers from
     * whatever JSON each element holds.
     */
    @SerializedName("reviews")
    @Expose
    private List<Object> reviews = null;
    @SerializedName("simultaneousViewsLimit")
    @Expose
    private String simultaneousViewsLimit;
    @SerializedName("attachments")
    @Expose
    private List<Attachment> attachments = null;
    @SerializedName("isSecured")
    @Expose
    private Boolean isSecured;
    @SerializedName("seriesNumberOfEpisodes")
    @Expose
    private String seriesNumberOfEpisodes;
    @SerializedName("discountId")
    @Expose
    private String discountId;
    @SerializedName("seriesSeason")
    @Expose
    private String seriesSeason;
    @SerializedName("chapters")
    @Expose
    private List<Object> chapters = null;
    @SerializedName("shortName")
    @Expose
    private String shortName;
    @SerializedName("allowedTerminalCategories")
    @Expose
    private List<AllowedTerminalCategory> allowedTerminalCategories = null;
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("definition")
    @Expose
    private String definition;
    @SerializedName("genreEntityList")
    @Expose
    private List<GenreEntityList> genreEntityList = null;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("genres")
    @Expose
    private List<Integer> genres = null;
    @SerializedName("advisories")
    @Expose
    private String advisories;
    @SerializedName("seriesName")
    @Expose
    private String seriesName;
    @SerializedName("encodings")
    @Expose
    private List<Encoding> encodings = null;
    @SerializedName("rentalPeriod")
    @Expose
    private String rentalPeriod;
    @SerializedName("rentalPeriodUnit")
    @Expose
    private String rentalPeriodUnit;
    @SerializedName("pricingMatrixId")
    @Expose
    private Integer pricingMatrixId;
    @SerializedName("awards")
    @Expose
    private List<Object> awards = null;
    @SerializedName("extrafields")
    @Expose
    private List<Extrafield> extrafields = null;
    @SerializedName("securityGroups")
    @Expose
    private List<Object> securityGroups = null;
    @SerializedName("responseElementType")
    @Expose
    private String responseElementType;
    @SerializedName("externalChannelId")
    @Expose
    private String externalChannelId;
    @SerializedName("episodeId")
    @Expose
    private String episodeId;
    @SerializedName("assetExternalId")
    @Expose
    private String assetExternalId;

    /**
     * Returns the boxed value as parsed; it is null when the duration key was missing, so unboxing
     * it to int then throws NullPointerException.
     */
    public Integer getDuration() {
        return duration;
    }
}
