package com.zennotia.teacalc.room;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the app's one AppDatabase, "TeaCounterDb", the database that BackupRestoreActivity backs up
 * and restores. Its queries must run off the main thread.
 */
public class DatabaseClient {

    private static DatabaseClient mInstance;

    private final AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "TeaCounterDb").build();
    }

    /**
     * The method is synchronized so two threads cannot each build a database object on the same
     * file.
     */
    public static synchronized DatabaseClient getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept, not the caller's, so the singleton never holds on
            // to an Activity.
            mInstance = new DatabaseClient(context.getApplicationContext());
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
