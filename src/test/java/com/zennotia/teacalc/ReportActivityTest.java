/*
 * Tests ReportActivity: picking a date range through its dialogs, listing the matching records,
 * and saving them to a PDF on external storage. setUp stores three records: one at the start of a
 * day, one at the last millisecond of a later day, and one at the following midnight. A range of
 * whole days then shows whether both ends are kept and the next day left out. pick drives the date
 * fragment that the screen shows under the tag "date", and generate picks both dates and presses
 * the generate button.
 */
package com.zennotia.teacalc;

import static android.os.Looper.getMainLooper;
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
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.zennotia.teacalc.activities.ReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The path the report is saved to and read back from; it must not exist until permission is
     * granted.
     */
    private final File pdf = new File(Environment.getExternalStorageDirectory(), "TeaCounterReport.pdf");

    private ReportActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.runAsyncTasksOnDbThread();
        db(() -> {
            dao().insert(record("3", "4.1", "12.3", "usd", at(2024, 2, 5, 0, 0, 0, 0)));
            dao().insert(record("2", "2.05", "4.1", "usd", at(2024, 2, 7, 23, 59, 59, 999)));
            dao().insert(record("9", "1", "9", "usd", at(2024, 2, 8, 0, 0, 0, 0)));
            return null;
        });
        activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.closeDatabase();
    }

    /**
     * The dialog comes from a fragment, so the looper is idled after the click to let the fragment
     * show it. It is idled again after OK so that the date callback runs.
     */
    private void pick(int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("date")).getDialog();
        // Months count from 0 as in Calendar, so month 2 is the third month, which the field shows
        // as 03.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void generate(int fromDay, int toDay) throws Exception {
        pick(R.id.etFromDate, 2024, 2, fromDay);
        pick(R.id.etToDate, 2024, 2, toDay);
        activity.findViewById(R.id.btnGenerateReport).performClick();
        settle();
    }

    @Test
    public void generateListsTheRecordsOfTheChosenDaysWhole() throws Exception {
        View noData = activity.findViewById(R.id.lblNoaData);
        View dates = activity.findViewById(R.id.layoutDate);
        assertEquals("Report", ((TextView) activity.findViewById(R.id.lblTitle)).getText().toString());

        // Days 1 to 2 hold no record, so the no-data label shows.
        generate(1, 2);
        assertEquals(View.VISIBLE, noData.getVisibility());

        // Days 5 to 7 take the first two records, including the one at 23:59:59.999 on day 7, and
        // leave out the one at the following midnight. The to date must therefore cover the whole
        // of its day.
        generate(5, 7);
        assertEquals("05/03/2024", ((EditText) activity.findViewById(R.id.etFromDate)).getText().toString());
        assertEquals(Arrays.asList("3 * USD 4.1 | USD 12.3", "2 * USD 2.05 | USD 4.1"),
                rows(activity.findViewById(R.id.rvRecordsdsList)));
        assertEquals(View.GONE, noData.getVisibility());
        // The date layout hides once a report is listed, and btnReportDates shows it again.
        assertEquals(View.GONE, dates.getVisibility());
        activity.findViewById(R.id.btnReportDates).performClick();
        assertEquals(View.VISIBLE, dates.getVisibility());

        ((EditText) activity.findViewById(R.id.etToDate)).setText("");
        activity.findViewById(R.id.btnGenerateReport).performClick();
        assertEquals("Select date for filter", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, noData.getVisibility());

        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveAsksForStorageThenWritesEachRecordAndTheTotalToAPdf() throws Exception {
        generate(5, 7);
        // Without permission, save writes nothing and asks for it with request code 100, which the
        // result below repeats.
        activity.findViewById(R.id.btnSaveReport).performClick();
        assertFalse(pdf.exists());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Report saved to " + pdf.getPath(), ShadowToast.getTextOfLatestToast());
        String text;
        try (PDDocument document = PDDocument.load(pdf)) {
            text = new PDFTextStripper().getText(document);
        }
        assertTrue(text, text.contains("Report 05/03/2024 - 07/03/2024"));
        // Each line holds the date and time, then quantity * currency rate, then the total,
        // separated by four spaces. The 23:59:59 line shows the end-of-day record was kept.
        assertTrue(text, text.contains("05/03/2024 00:00:00    3 * USD 4.1    USD 12.3"));
        assertTrue(text, text.contains("07/03/2024 23:59:59    2 * USD 2.05    USD 4.1"));
        // The total sums the listed totals: 12.3 + 4.1 = 16.4. The 9 from the record at the next
        // midnight is not included.
        assertTrue(text, text.contains("Total: USD 16.4\n"));
    }

    @Test
    public void saveWithNothingListedGivesAToastAndWritesNoFile() {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // Permission is granted but no report was generated, so the list is empty and save stops
        // with a toast before writing anything.
        activity.findViewById(R.id.btnSaveReport).performClick();
        assertEquals("No record found to create report", ShadowToast.getTextOfLatestToast());
        assertFalse(pdf.exists());
    }
}
