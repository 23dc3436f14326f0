package com.zennotia.teacalc;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotia.teacalc.room.DatabaseClient;
import com.zennotia.teacalc.room.dao.NewRecordDao;
import com.zennotia.teacalc.room.entites.MainRecord;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared test steps. Room refuses the main thread, so database calls and the app's AsyncTasks run
 * on one background thread that a test can wait for.
 */
final class TestSupport {

    /**
     * A single thread runs database work and posted AsyncTasks in the order they are submitted.
     * settle() depends on that order.
     */
    private static final ExecutorService DB = Executors.newSingleThreadExecutor();

    static void runAsyncTasksOnDbThread() {
        // The app's AsyncTasks run their background step on the same thread as db(), so that step
        // never runs on the main thread, where Room would refuse it.
        ShadowPausedAsyncTask.overrideExecutor(DB);
    }

    static <T> T db(Callable<T> call) throws Exception {
        // get() blocks until the call ends and rethrows its failure wrapped in an
        // ExecutionException.
        return DB.submit(call).get();
    }

    static NewRecordDao dao() {
        return DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().newRecordDao();
    }

    /** Waits for the background work, then runs what it posted to the main thread. */
    static void settle() throws Exception {
        // With one thread, this empty task finishes only after all work queued before it.
        db(() -> null);
        // Runs the results the background work posted to the main looper, such as onPostExecute.
        shadowOf(getMainLooper()).idle();
    }

    /** Each test has a new app, so the app-wide DatabaseClient of the last one is let go. */
    static void closeDatabase() throws Exception {
        // This depends on the private field being named mInstance. If it is renamed, this throws
        // NoSuchFieldException.
        Field instance = DatabaseClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        DatabaseClient client = (DatabaseClient) instance.get(null);
        if (client != null) {
            client.getAppDatabase().close();
            // Clearing the field makes the next getInstance build a client for the new app.
            instance.set(null, null);
        }
    }

    static Date at(int year, int month, int day, int hour, int minute, int second, int millis) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time, milliseconds included, so equal arguments give equal
        // dates. The month is zero-based, so Calendar.JANUARY is 0.
        c.clear();
        c.set(year, month, day, hour, minute, second);
        c.set(Calendar.MILLISECOND, millis);
        return c.getTime();
    }

    static MainRecord record(String qty, String rate, String total, String currency, Date createdAt) {
        MainRecord record = new MainRecord();
        record.setmQty(qty);
        record.setmRate(rate);
        record.setmTotal(total);
        record.setmCurrency(currency);
        record.setmCreatedAt(createdAt);
        record.setmUpdatedAt(createdAt);
        return record;
    }

    /** Lays the list out and returns each row as "description | total". */
    static List<String> rows(RecyclerView list) {
        // A RecyclerView creates rows only through measure and layout, and only rows that fit in
        // 1080x1920 are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every row must hold lblDesc and lblTotal TextViews.
            rows.add(((TextView) row.findViewById(R.id.lblDesc)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.lblTotal)).getText());
        }
        return rows;
    }
}
