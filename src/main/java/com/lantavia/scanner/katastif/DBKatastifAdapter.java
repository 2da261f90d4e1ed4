/*
 * Singleton that stores a queue of package names, each with an integer ISFILE flag, in a SQLite
 * table of pending uploads, using DBGenericAdapter for the database access. create(context) must
 * run before getInstance, which otherwise returns null. onCreate builds the table when the
 * database is first created. Callers add entries one at a time or in batches, read them all back,
 * delete one or all of them, and count them.
 */
package com.lantavia.scanner.katastif;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.bd.android.connect.BDUtils;
import com.bd.android.shared.DBGenericAdapter;
import com.lantavia.scanner.UploadData;

import java.util.ArrayList;

public class DBKatastifAdapter implements DBGenericAdapter.DBObserver {

    /**
     * Since onUpgrade is empty, raising this version needs migration code to go with it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "packages";
    private static final String TABLE_NOT_UPLOADED = "not_uploaded";

    private static final String KEY_ID = "ID";
    private static final String KEY_PKGNAME = "PKGNAME";
    private static final String KEY_ISFILE = "ISFILE";

    private DBGenericAdapter mDBGenAdapter = null;

    private static DBKatastifAdapter mInstance = null;

    private DBKatastifAdapter(Context context) {
        mDBGenAdapter = new DBGenericAdapter(context, DATABASE_NAME, DATABASE_VERSION, this);
    }

    /**
     * Runs only once: later calls, even with another context, keep the first instance.
     */
    public static void create(Context context) {
        if (mInstance == null) {
            mInstance = new DBKatastifAdapter(context);
        }
    }

    public static DBKatastifAdapter getInstance() {
        return mInstance;
    }

    // DBObserver
    @Override
    public void onCreate(SQLiteDatabase db) {
        createNotUploadedTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //db operations
    private void createNotUploadedTable(SQLiteDatabase db) {
        try {
            // ID autoincrements, and PKGNAME is UNIQUE, so a second row with the same package name
            // breaks the constraint.
            String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +TABLE_NOT_UPLOADED
                    + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KEY_PKGNAME + " TEXT unique,"
                    + KEY_ISFILE + " INTEGER"
                    + ")";

            db.execSQL(CREATE_TABLE);
        } catch (SQLException e) {
            BDUtils.logDebugError(null, "SCAN SDK - DBHandler " + e.toString());
        }
    }

    public void addPackage(String pkgname, int isFile) {

        if (mDBGenAdapter == null) return;

        ContentValues values = new ContentValues();
        values.put(KEY_PKGNAME, pkgname);
        values.put(KEY_ISFILE, isFile);

        // Inserting Row
        mDBGenAdapter.insertRow(TABLE_NOT_UPLOADED, values);
    }

    /**
     * Builds one ContentValues per entry and hands the whole batch over in a single insertRows
     * call; a null list is ignored.
     */
    public void addPackages(ArrayList<UploadData> uploadDataList) {

        if (mDBGenAdapter == null || uploadDataList == null) return;

        ArrayList<ContentValues> cvl = new ArrayList<>(uploadDataList.size());
        for(UploadData ud: uploadDataList) {
            ContentValues values = new ContentValues();
            values.put(KEY_PKGNAME, ud.getPkgname());
            values.put(KEY_ISFILE, ud.getIsFile());
            cvl.add(values);
        }

        // insert rows
        mDBGenAdapter.insertRows(TABLE_NOT_UPLOADED, cvl);
    }

    /**
     * Returns null, not an empty list, when there is no adapter or the query gives no cursor. An
     * empty table gives an empty list.
     */
    @Nullable
    public ArrayList<UploadData> getAllPackages() {

        if (mDBGenAdapter == null) return null;

        String selectQuery = "SELECT  * FROM " + TABLE_NOT_UPLOADED;
        Cursor cursor = mDBGenAdapter.execRawQuery(selectQuery, null);
        if (cursor == null) return null;


        ArrayList<UploadData> dataList = new ArrayList<>();

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Indexes 1 and 2 rely on the column order in CREATE TABLE (ID, PKGNAME, ISFILE);
                // reordering those columns would shift the values read here.
                dataList.add(new UploadData(cursor.getString(1), cursor.getInt(2)));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return dataList;
    }

    public void deletePackage(String pkgname) {
        if (mDBGenAdapter == null) return;

        // sqlEscapeString wraps the name in quotes and doubles any inner quote, so com.a'b becomes
        // 'com.a''b'. String.valueOf turns null into the text "null".
        mDBGenAdapter.deleteRows(TABLE_NOT_UPLOADED, KEY_PKGNAME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(pkgname)));
    }

    public void deletePackages() {
        if (mDBGenAdapter == null) return;

        mDBGenAdapter.deleteTable(TABLE_NOT_UPLOADED);
    }

    /**
     * Loads every row just to read its count. -1 means the query gave no cursor, which is not the
     * same as an empty table (0).
     */
    public int countPackages() {

        String countQuery = "SELECT * FROM " + TABLE_NOT_UPLOADED;
        Cursor cursor = mDBGenAdapter.execRawQuery(countQuery, null);
        int count;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        } else {
            count = -1;
        }

        return count;
    }
}
