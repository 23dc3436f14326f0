/*
 * Tests the backup and restore screen against the Room database and external storage. The first
 * test stores two records and backs them up, then checks that the file holds none of their plain
 * text. It then changes the table, restores, and checks both the stored rows and the dashboard's
 * list. The second test places a folder where the backup file goes, so the write must fail. It
 * then walks through the storage permission request to see the backup run once and report the
 * failure.
 */
package com.zennotia.teacalc;

import static com.zennotia.teacalc.TestSupport.at;
import static com.zennotia.teacalc.TestSupport.dao;
import static com.zennotia.teacalc.TestSupport.db;
import static com.zennotia.teacalc.TestSupport.record;
import static com.zennotia.teacalc.TestSupport.rows;
import static com.zennotia.teacalc.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zennotia.teacalc.activities.BackupRestoreActivity;
import com.zennotia.teacalc.activities.DashboardActivity;
import com.zennotia.teacalc.room.entites.MainRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.closeDatabase();
    }

    @Test
    public void backupEncryptsTheRecordsAndRestoreBringsThemBack() throws Exception {
        TestSupport.runAsyncTasksOnDbThread();
        db(() -> {
            dao().insert(record("12345", "7", "86415", "xyz", at(2024, 2, 5, 10, 0, 0, 0)));
            dao().insert(record("2", "5", "10", "kes", at(2024, 2, 6, 11, 0, 0, 0)));
            return null;
        });
        // Granting permission before the activity starts lets the backup click run at once,
        // instead of asking for permission as the second test does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();

        activity.findViewById(R.id.btnBackup).performClick();
        assertEquals("Data Backup Success.", ShadowToast.getTextOfLatestToast());
        File backup = new File(Environment.getExternalStorageDirectory(), "TeaCounterDbBackupEncrypted.txt");
        // ISO-8859-1 maps each byte to one char, so any byte sequence becomes a string that can be
        // searched for plain text.
        String bytes = new String(Files.readAllBytes(backup.toPath()), StandardCharsets.ISO_8859_1);
        // The quantity, the total and the table name would appear as plain text in an
        // untransformed copy of the SQLite file, so their absence shows the bytes were changed
        // before writing.
        assertFalse(bytes.contains("12345"));
        assertFalse(bytes.contains("86415"));
        assertFalse(bytes.contains("main_record_table"));

        List<MainRecord> before = db(() -> dao().getAll());
        // Three kinds of change are made after the backup: an edit, a delete and an insert. The
        // restore must undo all three.
        db(() -> {
            MainRecord changed = before.get(0);
            changed.setmQty("1");
            dao().updateObj(changed);
            dao().deleteObj(before.get(1));
            dao().insert(record("8", "8", "64", "usd", at(2024, 2, 7, 12, 0, 0, 0)));
            return null;
        });

        activity.findViewById(R.id.btnRestore).performClick();
        assertEquals("Restored", ShadowToast.getTextOfLatestToast());
        List<MainRecord> after = db(() -> dao().getAll());
        // Two rows means the record inserted after the backup is gone, and the edited quantity is
        // back to 12345.
        assertEquals(2, after.size());
        assertEquals("12345", after.get(0).getmQty());
        assertEquals(at(2024, 2, 5, 10, 0, 0, 0), after.get(0).getmCreatedAt());
        // The deleted row comes back with its old id, so the restore returns the table as it was
        // rather than inserting the records afresh.
        assertEquals(before.get(1).getId(), after.get(1).getId());

        // A new dashboard reads the restored rows. Its row strings show each currency in upper
        // case, although the records store it in lower case.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        settle();
        assertEquals(Arrays.asList("12345 * XYZ 7 | XYZ 86415", "2 * KES 5 | KES 10"),
                rows(dashboard.findViewById(R.id.rvRecords)));
    }

    @Test
    public void aBackupAskedForStorageRunsAloneOnceGrantedAndSaysWhenItFails() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // a folder stands where the backup file goes, so the backup cannot be written
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TeaCounterDbBackupEncrypted.txt").mkdirs());
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();

        activity.findViewById(R.id.btnBackup).performClick();
        // Without storage permission the click only asks for it, with request code 100; the result
        // passed in below must repeat that code.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(100, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Exactly one toast, starting with the failure text, shows that the granted result started
        // the backup once and that no success message followed.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Backup failed"));
    }
}
