package com.raltenia.orange.callbacks;

public interface TvaInterfaceCallbacks {
    /**
     *  Show voice search and pass the recognized input to the callback function
     * @param callback javascript callback function
     * @param prompt prompt to show to the user
     */
    void promptSpeechInput(String callback, String prompt);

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
