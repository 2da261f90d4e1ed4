package de.melteza.mobilesecurity.privacy.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.privacy.HiddenNumberTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The privacy store as the manifest declares its provider: rows of a profile's table by uri. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyContentProviderTest {

    @Test
    public void aHiddenNumberIsStoredReadByItsUriAndDeleted() {
        Application app = ApplicationProvider.getApplicationContext();
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(HiddenNumberTable.Columns.NUMBER, "+491701234567");
        values.put(HiddenNumberTable.Columns.SUPPRESS_COMMUNICATION, 1);

        // The returned uri ends in the new row's _id, as the next lookup checks.
        Uri row = resolver.insert(PrivacyContentProvider.getPrivateNumbersUri(), values);

        try (Cursor cursor = resolver.query(row, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("+491701234567", cursor.getString(cursor.getColumnIndexOrThrow(HiddenNumberTable.Columns.NUMBER)));
            // The uri's last segment and the row's _id must be the same number.
            assertEquals(Long.parseLong(row.getLastPathSegment()), cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        }
        // Deleting by the row's uri removes exactly that one row.
        assertEquals(1, resolver.delete(row, null, null));
        // Afterwards the whole table is empty, so no other rows were written by the insert.
        try (Cursor cursor = resolver.query(PrivacyContentProvider.getPrivateNumbersUri(), null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
