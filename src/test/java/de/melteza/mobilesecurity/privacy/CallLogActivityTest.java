package de.melteza.mobilesecurity.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy call log screen, started by its intent, lists the phone's call log (the call log
 * provider of the device, here a small one with the provider's columns) with each entry's number.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogActivityTest {

    /** The device's call log: rows of _id, name, number and date. */
    public static class PhoneCallLog extends ContentProvider {
        /**
         * An in-memory database with no file name; it lives only as long as this provider.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, date INTEGER)");
            // Anna's row has the later date, 2. The second row has no name and the number -1, and
            // the screen must not list it.
            db.execSQL("INSERT INTO calls (name, number, date) VALUES ('Anna', '+4930123456', 2), (NULL, '-1', 1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order go straight to SQLite; there is no
            // grouping and no having clause.
            return db.query("calls", projection, selection, args, null, null, order);
        }

        /**
         * Read-only provider: the screen only queries, so writes do nothing and report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theCallLogIsListedWithoutTheHiddenNumbers() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Registered under the call log authority, so the screen's queries of CallLog uris reach
        // this provider.
        Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY);

        CallLogActivity activity = Robolectric.buildActivity(CallLogActivity.class,
                new Intent(app, CallLogActivity.class)).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // Waits at most 200 × 10 ms = 2 s for the adapter to get rows.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10); // the loader queries off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only Anna's row is listed; the row with -1 is dropped.
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The row's header shows the number, not the name.
        assertEquals("+4930123456", ((TextView) row.findViewById(R.id.list_header)).getText().toString());
    }
}
