/*
 * Tests NewRecordDao directly on the Room database, with no activity involved. One test inserts,
 * reads, updates and deletes two records, checking the fields and dates that come back. The other
 * places records one millisecond either side of a date range to show that getByFromToDate includes
 * both ends and nothing beyond them.
 */
package com.zennotia.teacalc;

import static com.zennotia.teacalc.TestSupport.at;
import static com.zennotia.teacalc.TestSupport.dao;
import static com.zennotia.teacalc.TestSupport.db;
import static com.zennotia.teacalc.TestSupport.record;
import static org.junit.Assert.assertEquals;

import com.zennotia.teacalc.room.entites.MainRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.closeDatabase();
    }

    @Test
    public void recordsAreInsertedListedUpdatedAndDeleted() throws Exception {
        Date first = at(2024, 2, 5, 9, 30, 0, 0);
        Date second = at(2024, 2, 6, 18, 0, 0, 0);
        db(() -> {
            dao().insert(record("3", "10", "30", "usd", first));
            dao().insert(record("2", "5", "10", "kes", second));
            return null;
        });
        List<MainRecord> all = db(() -> dao().getAll());
        assertEquals(2, all.size());
        MainRecord tea = all.get(0);
        // Joining the four text fields checks them in one assert. The test expects getAll to
        // return the records in the order they were inserted.
        assertEquals("3|10|30|usd", tea.getmQty() + "|" + tea.getmRate() + "|" + tea.getmTotal() + "|" + tea.getmCurrency());
        assertEquals(first, tea.getmCreatedAt());
        assertEquals(first, tea.getmUpdatedAt());
        assertEquals(second, all.get(1).getmCreatedAt());

        tea.setmQty("4");
        tea.setmTotal("40");
        db(() -> {
            dao().updateObj(tea);
            // The update and the delete run in one block. The read afterwards must show a single
            // row with tea's id and its new quantity and total.
            dao().deleteObj(all.get(1));
            return null;
        });
        List<MainRecord> left = db(() -> dao().getAll());
        assertEquals(1, left.size());
        assertEquals(tea.getId(), left.get(0).getId());
        assertEquals("4|40", left.get(0).getmQty() + "|" + left.get(0).getmTotal());
    }

    @Test
    public void getByFromToDateHoldsBothEndsAndNothingOutside() throws Exception {
        Date from = at(2024, 2, 5, 0, 0, 0, 0);
        Date to = at(2024, 2, 7, 23, 59, 59, 999);
        db(() -> {
            // Records 1 and 4 sit 1 ms before from and 1 ms after to. Only 2 and 3, which sit
            // exactly on the bounds, should come back, in that order.
            dao().insert(record("1", "1", "1", "usd", new Date(from.getTime() - 1)));
            dao().insert(record("2", "1", "2", "usd", from));
            dao().insert(record("3", "1", "3", "usd", to));
            dao().insert(record("4", "1", "4", "usd", new Date(to.getTime() + 1)));
            return null;
        });
        List<MainRecord> found = db(() -> dao().getByFromToDate(from, to));
        assertEquals(2, found.size());
        assertEquals("2", found.get(0).getmQty());
        assertEquals("3", found.get(1).getmQty());
    }
}
