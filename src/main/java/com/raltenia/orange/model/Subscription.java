/*
 * Holds the data of one home-screen channel. createSubscription fills every field except the
 * channel id, which stays 0 until setChannelId stores it once the channel exists.
 */
package com.raltenia.orange.model;

/**
 * What the home-screen channel shows: its name, description, app link and logo, and, once made, its id.
 */
public class Subscription {

    private String name;
    private String description;
    private String appLinkUri;
    private int iconResId;
    /**
     * 0 until setChannelId runs; it is saved along with the other fields when MockDatabase stores
     * the subscription through Gson.
     */
    private long channelId;

    public static Subscription createSubscription(String name, String description, String appLinkUri, int iconResId) {
        Subscription subscription = new Subscription();
        subscription.name = name;
        subscription.description = description;
        subscription.appLinkUri = appLinkUri;
        subscription.iconResId = iconResId;
        return subscription;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAppLinkUri() {
        return appLinkUri;
    }

    public int getIconResId() {
        return iconResId;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }
}
