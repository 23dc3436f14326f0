/*
 * Stand-in for the library ir.androidexception.roomdatabasebackupandrestore, which no registry here
 * serves: only what BackupRestoreActivity calls, written from those calls.
 */
package ir.androidexception.roomdatabasebackupandrestore;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Reads a file that Backup wrote, decrypts it with the same secret key and, in one transaction,
 * replaces the rows of each table it holds with the file's rows. Column affinity turns the stored
 * text back into numbers. A missing file or a wrong key changes nothing.
 */
public class Restore {

    public static class Init {
        private RoomDatabase database;
        private String backupFilePath;
        private String secretKey;
        private OnWorkFinishListener onWorkFinishListener;

        public Init database(RoomDatabase database) {
            this.database = database;
            return this;
        }

        public Init backupFilePath(String backupFilePath) {
            this.backupFilePath = backupFilePath;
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
            try {
                File file = new File(backupFilePath);
                byte[] bytes = new byte[(int) file.length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    in.readFully(bytes);
                }
                byte[] iv = Arrays.copyOfRange(bytes, 0, Backup.IV_LENGTH);
                byte[] plain = Backup.cipher(Cipher.DECRYPT_MODE, secretKey, iv)
                        .doFinal(bytes, Backup.IV_LENGTH, bytes.length - Backup.IV_LENGTH);
                JsonObject backup = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8))
                        .getAsJsonObject();

                SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
                database.beginTransaction();
                try {
                    for (Map.Entry<String, JsonElement> table : backup.entrySet()) {
                        db.delete(table.getKey(), null, null);
                        for (JsonElement row : table.getValue().getAsJsonArray()) {
                            ContentValues values = new ContentValues();
                            for (Map.Entry<String, JsonElement> column : row.getAsJsonObject().entrySet()) {
                                if (column.getValue().isJsonNull()) {
                                    values.putNull(column.getKey());
                                } else {
                                    values.put(column.getKey(), column.getValue().getAsString());
                                }
                            }
                            db.insert(table.getKey(), SQLiteDatabase.CONFLICT_REPLACE, values);
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                onWorkFinishListener.onFinished(true, "Restored from " + file.getPath());
            } catch (Exception e) {
                onWorkFinishListener.onFinished(false, "Restore failed: " + e);
            }
        }
    }
}
