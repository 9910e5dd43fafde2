/*
 * Holds one item's identity, texts, images, size and duration, and lets it be passed between
 * components as a Parcelable. Instances come either from the three-argument public constructor,
 * which sets only the identity fields, or from MovieBuilder through the package-private full
 * constructor. Title, description and card image can still change afterwards through setters.
 * Parcel reading and writing share one fixed field order, and several search getters return fixed
 * values.
 */
package com.raltenia.orange.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie or episode: what search suggestions, channel programs and recommendations show, and what
 * MainActivity.EXTRA_MOVIE carries to the deep link.
 */
public class Movie implements Parcelable {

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

    public Movie(int id, String externalId, String contentType) {
        this.id = id;
        this.externalId = externalId;
        this.contentType = contentType;
    }

    Movie(int id, String externalId, String contentType, String title, String description, String cardImage,
          String backgroundImage, String productionYear, String seriesName, int width, int height, int duration) {
        this(id, externalId, contentType);
        this.title = title;
        this.description = description;
        this.cardImage = cardImage;
        this.backgroundImage = backgroundImage;
        this.productionYear = productionYear;
        this.seriesName = seriesName;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, externalId, contentType, title,
     * description, cardImage, backgroundImage, productionYear, seriesName, width, height,
     * duration. Java evaluates the arguments left to right, so adding, removing or reordering a
     * field in one place without the other shifts every later value.
     */
    protected Movie(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(externalId);
        dest.writeString(contentType);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(cardImage);
        dest.writeString(backgroundImage);
        dest.writeString(productionYear);
        dest.writeString(seriesName);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this field; the framework uses CREATOR to rebuild movies, and arrays of
     * them, from a parcel.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getProductionYear() {
        return productionYear;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }

    /* Search columns that the API gives no value for. */

    public boolean isLive() {
        // Fixed answers: every movie reports itself as not live, the price and audio getters
        // return null, and both rating getters return 0, so callers must accept null for those
        // columns.
        return false;
    }

    public String getAudioChannelConfig() {
        return null;
    }

    public String getPurchasePrice() {
        return null;
    }

    public String getRentalPrice() {
        return null;
    }

    public int getRatingStyle() {
        return 0;
    }

    public float getRatingScore() {
        return 0f;
    }
}
