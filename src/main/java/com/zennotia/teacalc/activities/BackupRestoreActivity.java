/*
 * Backs up and restores the app's Room database to a single file at the root of external storage,
 * using a backup library that takes a secret key. Tapping Backup or Restore runs backUp() or
 * restore(). Each first checks storage read and write permissions and, if they are missing, asks
 * for them; EasyPermissions then reruns the same method once the grant arrives. Both operations
 * get their key from secretKey(), so they share one key stored in private preferences. The
 * database is opened in onCreate and closed in onDestroy, and both actions use it between those
 * calls.
 */
package com.zennotia.teacalc.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.room.Room;

import com.zennotia.teacalc.R;
import com.zennotia.teacalc.room.AppDatabase;

import ir.androidexception.roomdatabasebackupandrestore.Backup;
import ir.androidexception.roomdatabasebackupandrestore.Restore;

import java.io.File;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BackupRestoreActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final int RC_READ_WRITE = 100;
    private static final int RC_READ_WRITE_RESTORE = 101;
    private ImageView btnSaveReport;
    private ImageView btnReportDates;
    private ImageView btnBack;
    private TextView lblTitle;
    private LinearLayout btnBackup;
    private LinearLayout btnRestore;

    private AppDatabase appDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);

        // Opens the database named TeaCounterDb with queries allowed on the main thread; if the
        // schema version changes without a migration, Room drops and rebuilds the tables, and
        // stored rows are lost.
        appDatabase = Room.databaseBuilder(this, AppDatabase.class, "TeaCounterDb")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();
        init();
    }

    private void init() {
        btnSaveReport = findViewById(R.id.btnSaveReport);
        btnReportDates = findViewById(R.id.btnReportDates);
        btnBack = findViewById(R.id.btnBack);
        lblTitle = findViewById(R.id.lblTitle);

        lblTitle.setText("Backup / Restore");

        // The report date and save buttons in this layout have no role on this screen, so they are
        // hidden.
        btnReportDates.setVisibility(View.GONE);
        btnSaveReport.setVisibility(View.GONE);

        btnBackup = findViewById(R.id.btnBackup);
        btnRestore = findViewById(R.id.btnRestore);

        btnBack.setOnClickListener(this);
        btnBackup.setOnClickListener(this);
        btnRestore.setOnClickListener(this);
    }

    /**
     * backUp() and restore() ask with their own request codes, so a grant runs again only the
     * action that asked for it.
     */
    @AfterPermissionGranted(RC_READ_WRITE)
    private void backUp() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The file TeaCounterDbBackupEncrypted.txt is written in the external storage root,
            // the same file restore() reads back; the listener shows a toast with success text or
            // the library's error message.
            new Backup.Init()
                    .database(appDatabase)
                    .path(Environment.getExternalStorageDirectory().getPath())
                    .fileName("TeaCounterDbBackupEncrypted.txt")
                    .secretKey(secretKey())
                    .onWorkFinishListener((success, message) -> // Backup result listener
                            Toast.makeText(this, success ? "Data Backup Success." : message, Toast.LENGTH_SHORT).show())
                    .execute(); // Call execute() function to start backup work.

        } else
            ActivityCompat.requestPermissions(this, perms, RC_READ_WRITE);
    }

    @AfterPermissionGranted(RC_READ_WRITE_RESTORE)
    private void restore() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Restore passes the key from secretKey(), the same one backUp() used, so the file is
            // read with the key it was written with.
            new Restore.Init()
                    .database(appDatabase)
                    .backupFilePath(
                            Environment.getExternalStorageDirectory()+ File.separator+"TeaCounterDbBackupEncrypted.txt")
                    .secretKey(secretKey())
                    .onWorkFinishListener((success, message) -> // Restore result listener
                            Toast.makeText(this, success ? "Restored" : message, Toast.LENGTH_SHORT).show())
                    .execute(); // Call execute() function to start restore work.

        } else
            ActivityCompat.requestPermissions(this, perms, RC_READ_WRITE_RESTORE);
    }

    /**
     * The backup key: made at random on first use and kept in this app's private preferences, so
     * only this install can read its backup file.
     */
    private String secretKey() {
        // commit() writes a new key synchronously; on later calls contains() is true and the
        // stored key comes back unchanged, so every backup and restore uses one key.
        SharedPreferences prefs = getSharedPreferences("TeaCounterBackup", MODE_PRIVATE);
        if (!prefs.contains("secret_key"))
            prefs.edit().putString("secret_key", UUID.randomUUID().toString()).commit();
        return prefs.getString("secret_key", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated method that matches the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing needed here: a full grant already reruns the asking method through its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If the user chose never to be asked again, the system prompt will not appear, so the app
        // settings screen is offered instead as the place to grant storage access.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            new AppSettingsDialog.Builder(this).build().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Closes the database connection opened in onCreate before the activity is torn down.
        appDatabase.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Ids of views not registered in init() fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnBackup:
                backUp();
                break;
            case R.id.btnRestore:
                restore();
                break;
        }
    }
}
