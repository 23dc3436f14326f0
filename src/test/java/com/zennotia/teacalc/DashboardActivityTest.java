/*
 * Drives DashboardActivity through its fields, buttons and list, and checks the rows on screen
 * against the database. Each save fills the three fields, presses Save and calls settle before any
 * check. One test covers the empty-field check. The other adds records, edits one, deletes one
 * with a long press, and opens the two other screens.
 */
package com.zennotia.teacalc;

import static android.os.Looper.getMainLooper;
import static com.zennotia.teacalc.TestSupport.dao;
import static com.zennotia.teacalc.TestSupport.db;
import static com.zennotia.teacalc.TestSupport.rows;
import static com.zennotia.teacalc.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotia.teacalc.activities.BackupRestoreActivity;
import com.zennotia.teacalc.activities.DashboardActivity;
import com.zennotia.teacalc.activities.ReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private DashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.runAsyncTasksOnDbThread();
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        settle();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.closeDatabase();
    }

    /**
     * Sets all three fields even when one is empty, so that the empty-field check in saveRecord is
     * what stops the save.
     */
    private void save(String qty, String rate, String currency) throws Exception {
        ((EditText) activity.findViewById(R.id.etQty)).setText(qty);
        ((EditText) activity.findViewById(R.id.etRate)).setText(rate);
        ((EditText) activity.findViewById(R.id.etCurrency)).setText(currency);
        activity.findViewById(R.id.btnSave).performClick();
        settle();
    }

    @Test
    public void anEmptyFieldGivesAToastAndAddsNothing() throws Exception {
        save("3", "", "usd");
        assertEquals("Enter quantity, rate and currency", ShadowToast.getTextOfLatestToast());
        // Zero rows in the database confirms that the toast path returned before any write.
        assertEquals(0, db(() -> dao().getAll()).size());
    }

    @Test
    public void recordsAreAddedEditedDeletedAndTheOtherScreensOpen() throws Exception {
        RecyclerView list = activity.findViewById(R.id.rvRecords);
        save("3", "10", "usd");
        save("2", "2.5", "kes");
        // Totals are quantity times rate with trailing zeros stripped: 3 × 10 = 30, and 2 × 2.5 =
        // 5.0, which shows as 5.
        assertEquals(Arrays.asList("3 * USD 10 | USD 30", "2 * KES 2.5 | KES 5"), rows(list));

        list.getChildAt(0).performClick();
        assertEquals("3", ((EditText) activity.findViewById(R.id.etQty)).getText().toString());
        // The tap loaded the first row for editing, so this save updates that record. The list
        // still has two rows, and the total becomes 4 × 10 = 40.
        save("4", "10", "usd");
        assertEquals(Arrays.asList("4 * USD 10 | USD 40", "2 * KES 2.5 | KES 5"), rows(list));
        assertEquals(2, db(() -> dao().getAll()).size());

        // a long press opens the delete dialog and does not also load the row to edit
        View row = list.getChildAt(1);
        // The touch is held for one second of looper time, longer than the long-press timeout, so
        // the row fires its long click. The empty quantity field afterwards shows that the release
        // was not also handled as a tap.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals("", ((EditText) activity.findViewById(R.id.etQty)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Collections.singletonList("4 * USD 10 | USD 40"), rows(list));

        // Robolectric queues started intents instead of opening them, so each click's target is
        // read off in turn.
        activity.findViewById(R.id.btnReport).performClick();
        assertEquals(ReportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnBackupRestore).performClick();
        assertEquals(BackupRestoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
