/*
 * Gathers the twelve fields of a Movie one setter at a time and builds it through Movie's
 * package-private full constructor. Each setter returns the builder, so calls can be chained.
 * Fields that are never set keep Java defaults: null for the strings and 0 for id, width, height
 * and duration.
 */
package com.raltenia.orange.model;

public class MovieBuilder {
    private int id;
    private String externalId;
    private String contentType;
    private String title;
    private String description;
    private String cardImage;
    private String backgroundImage;
    private String productionYear;
    private String seriesName;
    private int width;
    private int height;
    private int duration;

    public MovieBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public MovieBuilder setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public MovieBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public MovieBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MovieBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public MovieBuilder setCardImage(String cardImage) {
        this.cardImage = cardImage;
        return this;
    }

    public MovieBuilder setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
        return this;
    }

    public MovieBuilder setProductionYear(String productionYear) {
        this.productionYear = productionYear;
        return this;
    }

    public MovieBuilder setSeriesName(String seriesName) {
        this.seriesName = seriesName;
        return this;
    }

    public MovieBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public MovieBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public MovieBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Each call makes a new Movie from the current values, so one builder can produce several
     * movies, and later setter calls do not change movies already created.
     */
    public Movie createMovie() {
        return new Movie(id, externalId, contentType, title, description, cardImage, backgroundImage,
                productionYear, seriesName, width, height, duration);
    }
}
