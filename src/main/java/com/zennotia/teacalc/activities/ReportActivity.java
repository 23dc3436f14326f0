/*
 * Shows the records stored between two picked dates and writes them to a PDF. The two date fields
 * are filled through a shared picker dialog, whose callback uses isFromDate to set either the
 * start bound or the end bound of the range. The generate button then clears the list, queries
 * Room on a background task and fills the RecyclerView when the results arrive. The save button
 * works only when that list holds records; it checks storage permissions first and builds the PDF
 * from the same list. So the expected order is: pick both dates, generate, then save.
 */
package com.zennotia.teacalc.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.zennotia.teacalc.R;
import com.zennotia.teacalc.adapters.MainListAdapter;
import com.zennotia.teacalc.fragments.DatePickerDialogFragment;
import com.zennotia.teacalc.room.DatabaseClient;
import com.zennotia.teacalc.room.entites.MainRecord;
import com.zennotia.teacalc.utils.AppConstants;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click, date, permission and list-item listener, so this one instance receives
 * every callback the screen wires up.
 */
public class ReportActivity extends AppCompatActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener,
        EasyPermissions.PermissionCallbacks, MainListAdapter.ItemListener{

    /**
     * Request code shared by the permission request and the AfterPermissionGranted annotation; the
     * two must match for the report method to run again after a grant.
     */
    private static final int RC_READ_WRITE = 100;

    private TextView lblNoaData;

    private TextView lblTitle;

    private ImageView btnBack;

    private ImageView btnReportDates;

    private ImageView btnSaveReport;

    /**
     * Set just before a picker opens so onDateSet knows which bound the chosen day fills; both
     * pickers share this one flag.
     */
    private boolean isFromDate;

    /**
     * Null until a start day is picked; after that it holds midnight of that day with zero
     * milliseconds.
     */
    private Date fromDate = null;

    private Date toDate = null;

    private String htmlForLoopString = "";

    private String htmlForLoopString1 = "";

    /**
     * Records from the latest query; the adapter and the PDF both read this same list, so clearing
     * it affects both.
     */
    private List<MainRecord> arrayList = new ArrayList<>();

    private MainListAdapter adapter;

    private RecyclerView rvRecordsdsList;

    private LinearLayout layoutDate;

    private Button btnGenerateReport;

    private EditText etFromDate, etToDate;

    private RelativeLayout layoutProgressBar;

    /**
     * Written by createPdf as the sum of the listed records' totals.
     */
    double finalTotal = 0.0;

    /**
     * Holds the upper-cased currency of the last record read in createPdf, and the total line uses
     * that value.
     */
    String currencyStr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);

        init();

    }

    private void init() {
        layoutProgressBar = findViewById(R.id.layoutProgressBar);

        btnSaveReport = findViewById(R.id.btnSaveReport);
        btnReportDates = findViewById(R.id.btnReportDates);
        btnBack = findViewById(R.id.btnBack);
        lblTitle = findViewById(R.id.lblTitle);
        btnGenerateReport = findViewById(R.id.btnGenerateReport);
        layoutDate = findViewById(R.id.layoutDate);
        lblNoaData = findViewById(R.id.lblNoaData);
        etFromDate = findViewById(R.id.etFromDate);
        etToDate = findViewById(R.id.etToDate);
        rvRecordsdsList = findViewById(R.id.rvRecordsdsList);

        lblTitle.setText("Report");

        btnBack.setOnClickListener(v -> finish());

        btnSaveReport.setOnClickListener(v -> {
            // Saving needs a completed query with at least one record; an empty list only shows a
            // toast.
            if (arrayList.size() > 0)
                generateReportData();
            else
                Toast.makeText(this, "No record found to create report", Toast.LENGTH_SHORT).show();
        });

        btnReportDates.setOnClickListener(v -> {
            if (layoutDate.getVisibility() == View.VISIBLE) {
                layoutDate.setVisibility(View.GONE);
            } else {
                layoutDate.setVisibility(View.VISIBLE);
            }
        });

        etFromDate.setOnClickListener(this);
        etToDate.setOnClickListener(this);
        btnGenerateReport.setOnClickListener(this);

    }

    /**
     * When all storage permissions are later granted, EasyPermissions calls this method again
     * through the annotation, so the PDF is written without a second tap.
     */
    @AfterPermissionGranted(RC_READ_WRITE)
    private void generateReportData() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            createPdf();
        } else {
            // The result arrives in onRequestPermissionsResult, which forwards it to
            // EasyPermissions so it reaches the grant or deny callbacks.
            ActivityCompat.requestPermissions(this, perms, RC_READ_WRITE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGenerateReport:
                // Both fields must hold text, and they get it only from onDateSet, so a non-empty
                // pair means both date bounds are set.
                if (etFromDate.getText().length() > 0 && etToDate.getText().length() > 0) {
                    showProgressLayout();
                    // Cleared before the query so the new results replace the previous ones
                    // instead of adding to them.
                    arrayList.clear();
                    getDataFromDB();
                    // The date panel closes right away, while the list and the no-data label wait
                    // for the background result.
                    layoutDate.setVisibility(View.GONE);
                    lblNoaData.setVisibility(View.GONE);
                } else {
                    lblNoaData.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "Select date for filter", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.etFromDate:
                isFromDate = true;
                // Each tap makes a new dialog with this activity as its callback; the flag set
                // just above routes the picked day to the right field.
                DatePickerDialogFragment datePickerDialog = new DatePickerDialogFragment();
                datePickerDialog.setCallBack(this);
                datePickerDialog.show(getSupportFragmentManager(), "date");
                break;
            case R.id.etToDate:
                isFromDate = false;
                DatePickerDialogFragment datePickerDialog1 = new DatePickerDialogFragment();
                datePickerDialog1.setCallBack(this);
                datePickerDialog1.show(getSupportFragmentManager(), "date");
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (isFromDate) {
            Calendar c = Calendar.getInstance();
            // Zeroing the time first also clears the milliseconds, which set() leaves alone, so
            // the start bound falls exactly at 00:00:00.000.
            c.setTimeInMillis(0);
            c.set(year, month, dayOfMonth, 0, 0, 0);
            fromDate = c.getTime();
            // The formatted text is only for display; the query reads the Date fields instead.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy", Locale.getDefault());
            String strDate = sdf.format(fromDate);
            etFromDate.setText(strDate);
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            // End-of-day bound: 23:59:59.999 on the chosen day makes the range inclusive of that
            // whole day.
            c.set(year, month, dayOfMonth, 23, 59, 59);
            c.set(Calendar.MILLISECOND, 999);
            toDate = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy", Locale.getDefault());
            String strDate = sdf.format(toDate);
            etToDate.setText(strDate);
        }
    }

    /**
     * Loads the records between fromDate and toDate on a background thread and hands them to the
     * main thread.
     */
    private void getDataFromDB() {
        class GetTasks extends AsyncTask<Void, Void, List<MainRecord>> {

            @Override
            protected List<MainRecord> doInBackground(Void... voids) {
                // Runs off the main thread because Room queries are not allowed on it. Both
                // bounds are set: the button check needs text in both fields, which get text only
                // from a picked date and keep none when the screen is made again.
                return DatabaseClient.getInstance(ReportActivity.this).getAppDatabase().newRecordDao().getByFromToDate(fromDate, toDate);
            }

            @Override
            protected void onPostExecute(List<MainRecord> list) {
                super.onPostExecute(list);
                // onPostExecute runs on the main thread, so the views and the list can be changed
                // here; the progress layout is hidden whether or not any records came back.
                hideProgressLayout();
                arrayList.addAll(list);
                // An empty result shows the no-data label instead of building the list.
                if (arrayList.size() > 0) {
                    initializeRecyclerView();
                } else {
                    lblNoaData.setVisibility(View.VISIBLE);
                }
            }
        }

        GetTasks gt = new GetTasks();
        gt.execute();
    }
    private void initializeRecyclerView() {
        // A fresh adapter wrapping the shared list is made for each non-empty result, and this
        // activity receives its row clicks.
        adapter = new MainListAdapter(this, arrayList);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this);
        rvRecordsdsList.setHasFixedSize(true);
        rvRecordsdsList.setLayoutManager(layoutManager);
        rvRecordsdsList.setItemAnimator(new DefaultItemAnimator());
        rvRecordsdsList.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void showProgressLayout() {
        layoutProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressLayout() {
        layoutProgressBar.setVisibility(View.GONE);
    }

    /**
     * Writes the loaded records to a PDF in the external storage root, the folder the backup uses:
     * the date range, a line for each record as the list shows it, and the final total.
     */
    private void createPdf() {
        // Record timestamps use the app's database time format, while the header repeats the text
        // of the two date fields.
        SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.TIME_FORMAT_DB, Locale.getDefault());
        List<String> lines = new ArrayList<>();
        lines.add("Report " + etFromDate.getText() + " - " + etToDate.getText());
        // Added as decimals, so 12.3 + 4.1 makes 16.4 and not 16.400000000000002.
        BigDecimal total = BigDecimal.ZERO;
        for (MainRecord record : arrayList) {
            currencyStr = record.getmCurrency().toUpperCase();
            total = total.add(new BigDecimal(record.getmTotal()));
            lines.add(sdf.format(record.getmCreatedAt()) + "    " + record.getmQty() + " * " + currencyStr
                    + " " + record.getmRate() + "    " + currencyStr + " " + record.getmTotal());
        }
        // The decimal sum is turned back into a double only once, at the end.
        finalTotal = total.doubleValue();
        lines.add("Total: " + currencyStr + " " + finalTotal);

        // Saving replaces any earlier report that has the same name.
        File file = new File(Environment.getExternalStorageDirectory(), "TeaCounterReport.pdf");
        // PDFBox on Android needs this resource setup before fonts such as Helvetica can be used.
        PDFBoxResourceLoader.init(getApplicationContext());
        try (PDDocument document = new PDDocument()) {
            // Always assigned before it is used: lines holds at least the header and the total, so
            // index 0 opens the first page.
            PDPageContentStream stream = null;
            for (int i = 0; i < lines.size(); i++) {
                // A4 pages: 48 lines of 16 points from the top margin down to the bottom one.
                if (i % 48 == 0) {
                    // Ends the previous page's text block before a new page starts; for 50 lines,
                    // indices 0 to 47 fill page 1, and indices 48 and 49 go on page 2.
                    if (stream != null) {
                        stream.endText();
                        stream.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    document.addPage(page);
                    stream = new PDPageContentStream(document, page);
                    stream.beginText();
                    stream.setFont(PDType1Font.HELVETICA, 11);
                    stream.setLeading(16);
                    // Starts 40 points from the left edge and 800 points from the bottom of the A4
                    // page, which is about 842 points tall; each newLine then moves down by the
                    // 16-point leading.
                    stream.newLineAtOffset(40, 800);
                }
                stream.showText(lines.get(i));
                stream.newLine();
            }
            // Ends the text block of the last page, which the loop leaves open.
            stream.endText();
            stream.close();
            // The document sits in try-with-resources, so it is closed after saving or after a
            // failure.
            document.save(file);
            Toast.makeText(this, "Report saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // Any write failure is reported with its message instead of crashing the screen.
            Toast.makeText(this, "Report not saved: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Left empty: once granted, the annotated method runs again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * The report's rows take no action.
     */
    @Override
    public void itemClicked(MainRecord item, int position) {

    }

    /**
     * Long presses on report rows are ignored too.
     */
    @Override
    public void itemLongClicked(MainRecord item, int position) {

    }

}
