/*
 * Declares the reads and writes on stored records, which NewRecordDao_Impl runs against
 * main_record_table.
 */
package com.zennotia.teacalc.room.dao;

import com.zennotia.teacalc.room.entites.MainRecord;

import java.util.Date;
import java.util.List;

public interface NewRecordDao {
    List<MainRecord> getAll();

    /**
     * Both bounds are inclusive and compared on created_at.
     */
    List<MainRecord> getByFromToDate (Date fromDate, Date toDate);

    void insert(MainRecord record);

    void deleteObj(MainRecord record);

    void updateObj(MainRecord record);

}
