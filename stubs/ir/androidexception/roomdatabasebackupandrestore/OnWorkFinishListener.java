/*
 * Stand-in for the library ir.androidexception.roomdatabasebackupandrestore, which no registry here
 * serves: only what BackupRestoreActivity calls, written from those calls.
 */
package ir.androidexception.roomdatabasebackupandrestore;

/**
 * Told once when a backup or a restore ends: whether it worked, and a message saying what happened.
 */
public interface OnWorkFinishListener {
    void onFinished(boolean success, String message);
}
