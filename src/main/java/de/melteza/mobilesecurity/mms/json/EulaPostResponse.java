/*
 * Stores EULA texts sent by the server. It saves the ETag, writes each returned item into the eula
 * table, and then marks the EULA as not yet shown. setETag must be called before persist, since
 * persist stores the field directly.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.eula.Item;
import de.melteza.mobilesecurity.mms.json.base.eula.PostResponse;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

public class EulaPostResponse extends PostResponse {
    String eTag;

    public void persist(final Context context) {
        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
        SQLiteDatabase database = DatabaseHelper.getDatabase(context, "EPR.persist");

        mobileSecurityPreferences.setEulaETag(eTag);

        for (Item i : MyUtil.getEmptyIfNull(this.getItems())) {
            // SELECT MAX(id) for the same language reuses that language's existing row id, so
            // INSERT OR REPLACE overwrites its entry instead of adding a second one. With no row
            // for the language, MAX yields NULL for the id. Bound values fill name, language,
            // content type and content in that order, and parameter 5 repeats the language for the
            // WHERE clause.
            String sql =
                    "INSERT OR REPLACE INTO eula " +
                            "SELECT MAX(id), ?, ?, ?, ? " +
                            "FROM eula " +
                            "WHERE language = ?";

            try {
                SQLiteStatement statement = database.compileStatement(sql);
                // values are bound, so quotes in the EULA text cannot break the statement
                DatabaseUtils.bindObjectToProgram(statement, 1, i.getName());
                DatabaseUtils.bindObjectToProgram(statement, 2, i.getLanguage());
                DatabaseUtils.bindObjectToProgram(statement, 3, i.getContentType());
                DatabaseUtils.bindObjectToProgram(statement, 4, i.getContent());
                DatabaseUtils.bindObjectToProgram(statement, 5, i.getLanguage());
                statement.executeInsert();
            } catch (Exception e) {
                Log.error("Statement " + sql + " caused an exception", this.getClass().getName());
            }
        }

        // Reached even when the reply has no items, so an empty reply also resets the shown flag.
        mobileSecurityPreferences.setMMSEulaShown(false);
        DatabaseHelper.close("EPR.persist");
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
