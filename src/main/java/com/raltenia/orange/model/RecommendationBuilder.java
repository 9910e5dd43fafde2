package com.raltenia.orange.model;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;

/**
 * <p>Use this class to make an object for creating recommendations cards</p>
 *
 * @category   MODEL
 * @package    com.raltenia.orange.model
 **/

public class RecommendationBuilder {
    private Context context;
    private String title;
    private String description;
    private String imageUri;
    private String backgroundUri;
    public RecommendationBuilder() {
    }
    public RecommendationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
    public RecommendationBuilder setDescription(String description) {
        this.description = description;
        return this;
    }
    public RecommendationBuilder setImage(String url) {
        this.imageUri = url;
        return this;
    }
    public RecommendationBuilder setBackground(String url) {
        this.backgroundUri = url;
        return this;
    }
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The context must be set first, because it is passed to NotificationCompat.Builder; the image
     * and background URIs are stored but never used here.
     */
    public Notification build() throws IOException {

        Notification notification = new NotificationCompat.BigPictureStyle(
                new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(description)
                        .setLocalOnly(true)
                        .setOngoing(true)
                        .setCategory(Notification.CATEGORY_RECOMMENDATION)
        ).build();

       return notification;

    }
}
