package com.bd.android.shared;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * SQLite database of an SDK; the observer creates and upgrades its tables.
 */
public class DBGenericAdapter extends SQLiteOpenHelper {

    public interface DBObserver {
        void onCreate(SQLiteDatabase db);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final DBObserver mObserver;

    public DBGenericAdapter(Context context, String name, int version, DBObserver observer) {
        // A null cursor factory uses the default; the observer creates and upgrades the tables.
        super(context, name, null, version);
        mObserver = observer;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this on first open, when the database file does not exist.
        mObserver.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called when the file's version is below the one given; the observer owns every
        // migration.
        mObserver.onUpgrade(db, oldVersion, newVersion);
    }

    public long insertRow(String table, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, null, values);
    }

    public void insertRows(String table, List<ContentValues> rows) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for all rows. insert reports a failed row as -1 rather than throwing, so
        // such a row is skipped and the others are still committed.
        db.beginTransaction();
        try {
            for (ContentValues values : rows) {
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Cursor execRawQuery(String sql, String[] selectionArgs) {
        // The caller must close the cursor.
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public int deleteRows(String table, String whereClause) {
        // whereClause is used as given, with no bound arguments; a null clause deletes every row.
        return getWritableDatabase().delete(table, whereClause, null);
    }

    public int deleteTable(String table) {
        // Empties the table and returns the count; the table itself stays.
        return getWritableDatabase().delete(table, null, null);
    }
}
