package com.raltenia.orange.callbacks;

public interface TvaCustomInterfaceCallbacks {
    /**
     *  Show a system popup with title and message
     * @param title popup title
     * @param message popup message
     * @param buttonText text of the popup button
     */
    void showSystemPopupMessage(String title, String message, String buttonText);

    void createNotification(long timeInMillis);
}
