/*
 * Serves each profile's privacy tables through ContentResolver: every URI names a table and a
 * profile, and optionally a row. Each operation parses the profile, opens or reuses that profile's
 * database helper, and narrows the selection to the row when one is given. Queries register the
 * table URI for notifications and writes notify it, so open cursors on the table refresh after any
 * row change.
 */
package de.melteza.mobilesecurity.privacy.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;

import de.melteza.mobilesecurity.contacts.ContactTable;
import de.melteza.mobilesecurity.privacy.CallsTable;
import de.melteza.mobilesecurity.privacy.HiddenContactTable;
import de.melteza.mobilesecurity.privacy.HiddenNumberTable;
import de.melteza.mobilesecurity.privacy.PrivacyDB;
import de.melteza.mobilesecurity.sms.SMSTable;

/**
 * The privacy feature's store as a content provider: content://AUTHORITY/table/profile[/id] reads
 * and writes the table of the profile's privacy database (profile 0: privacy.db, others
 * privacy_N.db). Rows carry their id also as _id, for the lists' cursor adapters; each change is
 * told to the observers of its table.
 */
public class PrivacyContentProvider extends ContentProvider {

    /**
     * Must equal the authority the provider is registered under, since every URI built here uses
     * it to reach this class.
     */
    public static final String AUTHORITY = "de.melteza.mobilesecurity2.privacy";

    private static Uri tableUri(int profileId, String table) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(table).appendPath(String.valueOf(profileId)).build();
    }

    public static Uri getPrivateContactsUri() {
        return tableUri(0, HiddenContactTable.TABLE_NAME);
    }

    public static Uri getPrivateNumbersUri() {
        return tableUri(0, HiddenNumberTable.TABLE_NAME);
    }

    public static Uri getHiddenContactUri(int profileId, long id) {
        return ContentUris.withAppendedId(tableUri(profileId, HiddenContactTable.TABLE_NAME), id);
    }

    public static Uri getHiddenNumberUri(int profileId, long id) {
        return ContentUris.withAppendedId(tableUri(profileId, HiddenNumberTable.TABLE_NAME), id);
    }

    public static Uri getContactsUri(int profileId) {
        return tableUri(profileId, ContactTable.TABLE_NAME);
    }

    public static Uri getCallsUri(int profileId) {
        return tableUri(profileId, CallsTable.TABLE_NAME);
    }

    public static Uri getSMSUri(int profileId) {
        return tableUri(profileId, SMSTable.TABLE_NAME);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * One PrivacyDB per profile id, created on first use and kept for the provider's lifetime; it
     * is touched only inside the synchronized database method.
     */
    private final SparseArray<PrivacyDB> helpers = new SparseArray<>();

    private synchronized SQLiteDatabase database(Uri uri) {
        // Segment 1 is the profile id; a segment that is not a number fails with
        // NumberFormatException.
        int profileId = Integer.parseInt(uri.getPathSegments().get(1));
        PrivacyDB helper = helpers.get(profileId);
        if (helper == null) {
            helper = new PrivacyDB(getContext(), profileId);
            helpers.put(profileId, helper);
        }
        return helper.getWritableDatabase();
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Needs at least table and profile, so any URI with fewer segments is rejected.
        if (segments.size() < 2) {
            throw new IllegalArgumentException("Unknown privacy uri " + uri);
        }
        return segments.get(0);
    }

    /** The selection, narrowed to the uri's row when it names one. */
    private static String where(Uri uri, String selection) {
        // Two segments address the whole table, and the caller's selection is used as it is.
        if (uri.getPathSegments().size() < 3) {
            return selection;
        }
        String byId = "id = " + ContentUris.parseId(uri);
        // E.g. .../X/2/5 with selection "name = ?" gives "id = 5 AND (name = ?)"; the parentheses
        // keep an OR in the caller's selection from escaping the id clause.
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    private Uri changed(Uri uri) {
        // Notifies the table URI without the row id, so table observers and cursors registered on
        // the table both hear row-level changes.
        Uri table = tableUri(Integer.parseInt(uri.getPathSegments().get(1)), table(uri));
        getContext().getContentResolver().notifyChange(table, null);
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Without a projection every column is returned plus id repeated as _id, the column
        // CursorAdapter requires.
        String[] columns = projection != null ? projection : new String[]{"*", "id AS _id"};
        Cursor cursor = database(uri).query(table(uri), columns, where(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), tableUri(Integer.parseInt(uri.getPathSegments().get(1)), table(uri)));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // E.g. a two-segment URI gives vnd.android.cursor.dir/AUTHORITY.X and a three-segment one
        // gives vnd.android.cursor.item/AUTHORITY.X.
        return (uri.getPathSegments().size() < 3 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/")
                + AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database(uri).insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure; null is then returned and no change is
        // notified.
        if (id < 0) {
            return null;
        }
        // Built from the table URI, so an insert URI that already carried an id does not end up
        // with two.
        return ContentUris.withAppendedId(changed(uri), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = database(uri).delete(table(uri), where(uri, selection), selectionArgs);
        // Observers are notified even when no row matched.
        changed(uri);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = database(uri).update(table(uri), values, where(uri, selection), selectionArgs);
        changed(uri);
        return rows;
    }
}
