/*
 * Room generates this DAO for reading, upserting and deleting storage rows, either by key or all
 * at once. Insert uses REPLACE, so writing an existing key overwrites its value; getStorage(key)
 * returns null when the key is absent.
 */
package com.raltenia.orange.storage;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface StorageDao {

    @Query("SELECT * FROM storage")
    List<Storage> getStorage();

    @Query("SELECT * FROM storage WHERE `key` = :key")
    Storage getStorage(String key);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Storage storage);

    @Query("DELETE FROM storage")
    void delete();

    @Query("DELETE FROM storage WHERE `key` = :key")
    void delete(String key);
}
