/*
 * Stores browser URL entries in a single SQLite table. Each row holds a formatted date, URL,
 * title, integer type and an icon stored as JPEG bytes. addUrlToDB inserts or overwrites a row by
 * id, and fillArrayListWithUrls loads all rows of one type into UrlBean objects.
 * fillCursorWithUrls returns the same rows as a cursor ordered by the date column. The other data
 * methods open the helper's database and close it before returning, while fillCursorWithUrls
 * leaves it open for the cursor.
 */
package de.melteza.mobilesecurity.activities.browser;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.util.MyDate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class BrowserDatabase extends SQLiteOpenHelper {

    public static final String TABLE_ID = "id";
    public static final String TABLE_URL = "history";
    public static final String TABLE_URL_COLUMN_DATE = "date";
    public static final String TABLE_URL_COLUMN_URL = "url";
    public static final String TABLE_URL_COLUMN_TITLE = "title";
    public static final String TABLE_URL_COLUMN_ICON = "img";
    public static final String TABLE_URL_COLUMN_TYPE = "type";

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "browser.db";

    /**
     * The id column autoincrements, so inserting a NULL id yields a new id. The icon column is the
     * only one allowed to be NULL.
     */
    private static final String CREATE_TABLE_URL = "create table " + TABLE_URL + " ("
            + TABLE_ID + " integer primary key autoincrement, "
            + TABLE_URL_COLUMN_DATE + " text not null, " + TABLE_URL_COLUMN_URL + " text not null, "
            + TABLE_URL_COLUMN_TITLE + " text not null, " + TABLE_URL_COLUMN_TYPE + " integer not null, "
            + TABLE_URL_COLUMN_ICON + " BLOB);";

    public BrowserDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_URL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public boolean isTableCreated(SQLiteDatabase db, String table) {
        boolean result = false;
        Cursor c = null;
        try {
            // sqlite_master has one row per schema object, so any row with type 'table' and this
            // name means the table exists.
            c = db.rawQuery("SELECT * FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
            result = (c != null) && c.moveToNext();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean result = false;
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        if (cursor != null && column != null) {
            // Stops at the first matching column name or when the rows run out.
            while (!result) {
                if (cursor.moveToNext()) {
                    // columns: 0 = cid, 1 = name, 2 = type, 3 = nullable, 4 = default value, 5 = primary key (0 or 1)
                    String columnname = cursor.getString(1);
                    result = column.equals(columnname);
                } else {
                    break;
                }
            }
            cursor.close();
        }
        return result;
    }

    public void addUrlToDB(UrlBean rowData) {

        SQLiteDatabase db = getWritableDatabase();

        // Stays an empty array when the bean has no icon, so the BLOB column receives zero bytes
        // rather than NULL.
        byte[] imageData = new byte[0];
        Drawable icon = rowData.getIcon();
        if (icon != null) {
            Bitmap bitmap;
            if (icon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            } else {
                // A drawable that is not a BitmapDrawable is drawn at its intrinsic size onto a
                // new ARGB_8888 bitmap.
                bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                        icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Stored as JPEG at quality 100; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            imageData = stream.toByteArray();
        }

        // date, url and title are bound as parameters so quotes in them cannot break the statement
        SQLiteStatement insert = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_URL + " "
                + "SELECT Max(" + TABLE_ID + "), ?, ?, ?, " + rowData.getType() + ", " + "? FROM " + TABLE_URL + " WHERE " + TABLE_ID + " = " + rowData.getId());
        // The aggregate Max(id) always produces exactly one row. If a row with this id exists,
        // Max(id) equals that id and INSERT OR REPLACE overwrites the row. If none exists, Max(id)
        // is NULL and a new autoincremented row is added. For example, an existing id 5 replaces
        // row 5, while an id with no row appends a new one. The type and id are concatenated into
        // the SQL text.
        insert.bindString(1, String.valueOf(MyDate.toFormatedString(rowData.getDate())));
        // String.valueOf turns a null value into the text "null", so the not-null columns never
        // receive SQL NULL.
        insert.bindString(2, String.valueOf(rowData.getUrl()));
        insert.bindString(3, String.valueOf(rowData.getTitle()));
        insert.bindBlob(4, imageData);
        insert.executeInsert();

        db.close();
    }

    public ArrayList<UrlBean> fillArrayListWithUrls(int type) {
        ArrayList<UrlBean> data = new ArrayList<UrlBean>();
        SQLiteDatabase db = getReadableDatabase();

        // The type is bound as a string; the column's integer affinity converts it for the
        // comparison.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_URL + " WHERE type = ?", new String[]{String.valueOf(type)});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                UrlBean newBean = new UrlBean();
                newBean.setId(cursor.getInt(cursor.getColumnIndex(TABLE_ID)));
                String dateString = cursor.getString(cursor.getColumnIndex(TABLE_URL_COLUMN_DATE));
                try {
                    newBean.setDate(MyDate.fromString(dateString));
                } catch (ParseException e) {
                    // An unparsable date is logged and replaced by the current time, so the row is
                    // still returned.
                    Log.error("Parsing date [" + dateString + "] failed: " + e.getStackTrace(), getClass().getName());
                    newBean.setDate(Calendar.getInstance(TimeZone.getDefault()).getTime());
                }
                newBean.setUrl(cursor.getString(cursor.getColumnIndex(TABLE_URL_COLUMN_URL)));
                newBean.setTitle(cursor.getString(cursor.getColumnIndex(TABLE_URL_COLUMN_TITLE)));
                newBean.setIcon(Drawable.createFromStream(new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(TABLE_URL_COLUMN_ICON))), String.valueOf(newBean.getId())));
                newBean.setType(cursor.getInt(cursor.getColumnIndex(TABLE_URL_COLUMN_TYPE)));

                data.add(newBean);
            }
            cursor.close();
        }
        db.close();

        return data;
    }

    public Cursor fillCursorWithUrls(int type) {
        Cursor cursor = null;
        String selection = TABLE_URL_COLUMN_TYPE + " = " + type;
        SQLiteDatabase db = getReadableDatabase();
        try {
            // Ordering uses the stored date text, so rows come back in lexical order of the
            // formatted strings.
            cursor = db.query(TABLE_URL, null, selection, null, null, null, TABLE_URL_COLUMN_DATE + " DESC");
        } catch (Exception ex) {
            Log.error("Exception while executing fillCursorWithLogs(): " + ex, getClass().getName());
        }
        // Returns null if the query threw. The database stays open because the returned cursor
        // reads from it, and the caller must close the cursor.
        return cursor;
    }

    public void deleteRowFromTableById(String table, int _id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row in the given table whose id column equals _id. Matching no row is not
        // an error.
        db.delete(table, TABLE_ID + "= ?", new String[]{"" + _id});
        db.close();
    }
}
