package com.raltenia.orange.callbacks;

public interface TvaInterfaceCallbacks {
    /**
     *  Show voice search and pass the recognized input to the web app
     * @param prompt prompt to show to the user
     * @param language language to recognize, or null for the device's
     */
    void promptSpeechInput(String prompt, String language);

    /**
     * Return Storage with key
     * @param key key
     * @return String indicated at Storage[key]
     */
    String getStorage(String key);

    /**
     * Return all Storage elements
     * @return StorageArray
     */
    String getStorage();

    /**
     * Insert an element into Storage
     * @param key key
     * @param value value
     */
    void insertStorage(String key, String value);

    /**
     * Delete an element from Storage
     */
    void deleteStorage(String key);

    /**
     * Delete all elements from Storage
     */
    void deleteStorage();

    /**
     * Check if the device is rooted
     */
    void isDeviceRooted();
}
