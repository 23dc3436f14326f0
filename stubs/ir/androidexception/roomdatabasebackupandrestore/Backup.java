/*
 * Stand-in for the library ir.androidexception.roomdatabasebackupandrestore, which no registry here
 * serves: only what BackupRestoreActivity calls, written from those calls.
 */
package ir.androidexception.roomdatabasebackupandrestore;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes every table of a Room database, less Room's and SQLite's own bookkeeping tables, to one
 * file as JSON ({table: [{column: text or null}]}), encrypted with AES-GCM under a key made from
 * the secret key. The file holds the random IV and then the ciphertext.
 */
public class Backup {

    static final int IV_LENGTH = 12;

    static Cipher cipher(int mode, String secretKey, byte[] iv) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    public static class Init {
        private RoomDatabase database;
        private String path;
        private String fileName;
        private String secretKey;
        private OnWorkFinishListener onWorkFinishListener;

        public Init database(RoomDatabase database) {
            this.database = database;
            return this;
        }

        public Init path(String path) {
            this.path = path;
            return this;
        }

        public Init fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Init secretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Init onWorkFinishListener(OnWorkFinishListener onWorkFinishListener) {
            this.onWorkFinishListener = onWorkFinishListener;
            return this;
        }

        public void execute() {
            File file = new File(path, fileName);
            try {
                SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
                List<String> tables = new ArrayList<>();
                try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table'"
                        + " AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\'"
                        + " AND name NOT IN ('room_master_table', 'android_metadata')")) {
                    while (cursor.moveToNext()) {
                        tables.add(cursor.getString(0));
                    }
                }
                JsonObject backup = new JsonObject();
                for (String table : tables) {
                    JsonArray rows = new JsonArray();
                    try (Cursor cursor = db.query("SELECT * FROM `" + table + "`")) {
                        while (cursor.moveToNext()) {
                            JsonObject row = new JsonObject();
                            for (int i = 0; i < cursor.getColumnCount(); i++) {
                                row.addProperty(cursor.getColumnName(i), cursor.getString(i));
                            }
                            rows.add(row);
                        }
                    }
                    backup.add(table, rows);
                }
                byte[] iv = new byte[IV_LENGTH];
                new SecureRandom().nextBytes(iv);
                byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, secretKey, iv)
                        .doFinal(backup.toString().getBytes(StandardCharsets.UTF_8));
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(iv);
                    out.write(encrypted);
                }
                onWorkFinishListener.onFinished(true, "Backup written to " + file.getPath());
            } catch (Exception e) {
                onWorkFinishListener.onFinished(false, "Backup failed: " + e);
            }
        }
    }
}
