package com.raltenia.orange.model;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.raltenia.orange.R;
import com.squareup.picasso.Picasso;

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
     * is fetched (off the main thread) for the card, the background URI goes to the launcher.
     */
    public Notification build() throws IOException {

        Bitmap image = Picasso.with(context).load(imageUri).get();
        Bundle extras = new Bundle();
        extras.putString(Notification.EXTRA_BACKGROUND_IMAGE_URI, backgroundUri);

        Notification notification = new NotificationCompat.BigPictureStyle(
                new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(description)
                        .setLocalOnly(true)
                        .setOngoing(true)
                        .setCategory(Notification.CATEGORY_RECOMMENDATION)
                        .setLargeIcon(image)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setExtras(extras)
        ).bigPicture(image).build();

       return notification;

    }
}
