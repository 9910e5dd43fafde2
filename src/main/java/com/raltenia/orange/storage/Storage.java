/*
 * Room maps each instance to one row of the storage table, with key as the primary key, so each
 * key holds at most one value.
 */
package com.raltenia.orange.storage;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * One key/value pair of the page's storage.
 */
@Entity(tableName = "storage")
public class Storage {

    @PrimaryKey
    @NonNull
    private String key;
    private String value;

    public Storage(@NonNull String key, String value) {
        this.key = key;
        this.value = value;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
