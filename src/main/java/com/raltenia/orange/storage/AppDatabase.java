/*
 * Room database with the single storage table, schema version 1 and no exported schema;
 * storageRepository gives its DAO.
 */
package com.raltenia.orange.storage;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {Storage.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract StorageDao storageRepository();
}
