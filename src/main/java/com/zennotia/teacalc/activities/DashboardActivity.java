package com.zennotia.teacalc.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotia.teacalc.R;
import com.zennotia.teacalc.adapters.MainListAdapter;
import com.zennotia.teacalc.room.DatabaseClient;
import com.zennotia.teacalc.room.dao.NewRecordDao;
import com.zennotia.teacalc.room.entites.MainRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The main screen. It lists every record and is where records are added, edited (tap a row) and
 * deleted (long-press a row). It also opens the report and the backup/restore screens.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener,
        MainListAdapter.ItemListener {

    private EditText etQty, etRate, etCurrency;

    private Button btnSave, btnReport, btnBackupRestore;

    private RecyclerView rvRecords;

    /**
     * The adapter was built on this instance. runOnDB clears and refills it rather than replacing
     * it, so the adapter keeps showing the current rows.
     */
    private List<MainRecord> arrayList = new ArrayList<>();

    private MainListAdapter adapter;

    /**
     * The record loaded into the fields by a tap on its row, or null while the fields make a new
     * record.
     */
    private MainRecord editRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so a restore made on the backup screen shows here.
        runOnDB(null);
    }

    private void init() {
        etQty = findViewById(R.id.etQty);
        etRate = findViewById(R.id.etRate);
        etCurrency = findViewById(R.id.etCurrency);
        btnSave = findViewById(R.id.btnSave);
        btnReport = findViewById(R.id.btnReport);
        btnBackupRestore = findViewById(R.id.btnBackupRestore);
        rvRecords = findViewById(R.id.rvRecords);

        adapter = new MainListAdapter(this, arrayList);
        adapter.setListener(this);
        rvRecords.setLayoutManager(new LinearLayoutManager(this));
        rvRecords.setAdapter(adapter);

        btnSave.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        btnBackupRestore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                saveRecord();
                break;
            case R.id.btnReport:
                startActivity(new Intent(this, ReportActivity.class));
                break;
            case R.id.btnBackupRestore:
                startActivity(new Intent(this, BackupRestoreActivity.class));
                break;
        }
    }

    /**
     * Inserts a new record from the fields, or updates the one being edited. The total is quantity
     * times rate, kept as text like the other amounts.
     */
    private void saveRecord() {
        String qty = etQty.getText().toString().trim();
        String rate = etRate.getText().toString().trim();
        String currency = etCurrency.getText().toString().trim();
        if (qty.isEmpty() || rate.isEmpty() || currency.isEmpty()) {
            Toast.makeText(this, "Enter quantity, rate and currency", Toast.LENGTH_SHORT).show();
            return;
        }
        final boolean isNew = editRecord == null;
        final MainRecord record = isNew ? new MainRecord() : editRecord;
        record.setmQty(qty);
        record.setmRate(rate);
        record.setmCurrency(currency);
        // toPlainString avoids exponent form after stripping. For example, 3 times 10 is 30,
        // stripped to 3E+1 and written "30"; 2 times 2.5 is 5.0, written "5".
        record.setmTotal(new BigDecimal(qty).multiply(new BigDecimal(rate)).stripTrailingZeros().toPlainString());
        Date now = new Date();
        // Only a new record gets a creation time, so an edit keeps its first one while updated_at
        // moves.
        if (isNew) {
            record.setmCreatedAt(now);
        }
        record.setmUpdatedAt(now);
        // This resets editRecord to null. isNew and record were fixed above, so the write below
        // still inserts or updates the record chosen before the reset.
        clearFields();
        runOnDB(() -> {
            if (isNew) {
                dao().insert(record);
            } else {
                dao().updateObj(record);
            }
        });
    }

    private void clearFields() {
        editRecord = null;
        etQty.setText("");
        etRate.setText("");
        etCurrency.setText("");
    }

    private NewRecordDao dao() {
        return DatabaseClient.getInstance(this).getAppDatabase().newRecordDao();
    }

    /**
     * Runs the change, if any, off the main thread because Room queries are not allowed on it, then
     * reads every record back into the list.
     */
    private void runOnDB(final Runnable change) {
        // doInBackground runs the change and then the read in one task. The list therefore always
        // includes the change just made.
        class DbTask extends AsyncTask<Void, Void, List<MainRecord>> {

            @Override
            protected List<MainRecord> doInBackground(Void... voids) {
                if (change != null) {
                    change.run();
                }
                return dao().getAll();
            }

            @Override
            protected void onPostExecute(List<MainRecord> list) {
                super.onPostExecute(list);
                // This runs on the main thread, the only place the list and adapter are touched.
                arrayList.clear();
                arrayList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }

        new DbTask().execute();
    }

    @Override
    public void itemClicked(MainRecord item, int position) {
        // The row's own object is kept, not a copy. saveRecord writes the new values into it and
        // passes it to updateObj instead of inserting.
        editRecord = item;
        etQty.setText(item.getmQty());
        etRate.setText(item.getmRate());
        etCurrency.setText(item.getmCurrency());
    }

    @Override
    public void itemLongClicked(MainRecord item, int position) {
        new AlertDialog.Builder(this)
                .setMessage("Delete this record?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    // A deleted record can no longer be saved as an edit.
                    if (editRecord != null && editRecord.getId() == item.getId()) {
                        clearFields();
                    }
                    runOnDB(() -> dao().deleteObj(item));
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
