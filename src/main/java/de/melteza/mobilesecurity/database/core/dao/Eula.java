/*
 * Static helpers over the eula table. Each opens the database through DatabaseHelper.getDatabase
 * with a tag equal to its method name and closes it under the same tag.
 */
package de.melteza.mobilesecurity.database.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;

public class Eula {

    /**
     * Returns the content of the first matching row of a distinct query, or null when nothing
     * matches or the cursor is null; the language number is written into the selection text.
     */
    public static String getCustomEulaBody(Context c, int language) {
        String internAppData = null;

        SQLiteDatabase db = DatabaseHelper.getDatabase(c, "getCustomEulaBody");
        Cursor query = db.query(true, "eula", new String[]{
                "name",
                "language",
                "content",
                "content_type"

        }, "language=" + language, null, null, null, null, null);

        if (query != null) {
            query.moveToFirst();
            if (query.getCount() > 0) {
                internAppData = query.getString(query.getColumnIndex("content"));
            }
            query.close();
        } else {
            Log.error("getCustomEulaBody: query failed, cursor is null", Eula.class.getName());
        }

        DatabaseHelper.close("getCustomEulaBody");

        return internAppData;

    }

    public static void deleteAllEULAs(Context context) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context, "deleteAllEULAs");
        db.delete("eula", null, null);
        DatabaseHelper.close("deleteAllEULAs");
    }

    /**
     * Here the language is bound as a string argument.
     */
    public static void deleteEULAs(Context context, String language) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context, "deleteEULAs");
        db.delete("eula", "language= ?", new String[]{language});
        DatabaseHelper.close("deleteEULAs");
    }
}
