/*
 * Abstract Room database that hands out the DAO for the record table.
 */
package com.zennotia.teacalc.room;

import androidx.room.RoomDatabase;

import com.zennotia.teacalc.room.dao.NewRecordDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract NewRecordDao newRecordDao();
}
