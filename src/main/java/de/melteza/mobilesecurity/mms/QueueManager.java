/*
 * Queues a request for the management server in the mdmrequests table and, when MMS is enabled in
 * preferences, schedules a server update through ManagementServerService. A matching request
 * queued within the last day is rewritten in place rather than added again.
 */
package de.melteza.mobilesecurity.mms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

public class QueueManager {

    private Context context;
    private MobileSecurityPreferences preferences;

    public QueueManager(Context context){
        this.context = context;
        preferences = new MobileSecurityPreferences(context);
    }

    public void push(RequestItem itemIn) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context, QueueManager.class.getName());
        // The aggregate SELECT returns one row even when nothing matches. Then MAX(id) and the
        // bare columns are NULL, and the COALESCE calls fill in the new type, identifier and
        // action, the current time as queued, and status 0. When a match exists, its highest id
        // and that row's own column values come back, so INSERT OR REPLACE overwrites that row and
        // keeps its original queued time.
        String sqlRemove = "INSERT OR REPLACE INTO mdmrequests " +
                "SELECT MAX(id), COALESCE(type," + itemIn.getType() + "), COALESCE(identifier,?), COALESCE(action," + itemIn.getAction() + "), " +
                "COALESCE(queued, strftime('%Y-%m-%d %H:%M:%S', DATETIME('NOW'))), sent, replied, COALESCE(status, 0), profile " +
                "FROM mdmrequests " +
                "WHERE type = " + itemIn.getType() + " " +
                "AND identifier = ? " +
                "AND action = " + itemIn.getAction() + " " +
                "AND queued > datetime('now',  '-1 day')";
        String sqlInsert = "INSERT INTO mdmrequests (type, identifier, action, queued, status) VALUES " +
                "('" + itemIn.getType() + "','" + itemIn.getIdentifier() + "','" + itemIn.getAction() + "',DATETIME('NOW'),0);";
        // the identifier is bound as a parameter; a null identifier is stored as the text "null"
        String identifier = String.valueOf(itemIn.getIdentifier());
        // Parameter 1 feeds the COALESCE default and parameter 2 the WHERE filter, so both get the
        // same identifier text.
        SQLiteStatement statement = db.compileStatement(sqlRemove);
        statement.bindString(1, identifier);
        statement.bindString(2, identifier);
        statement.executeInsert();
        DatabaseHelper.close(QueueManager.class.getName());

        // Scheduling comes only after the row is written and the database helper released.
        if(preferences.isMMSEnabled()) {
            ManagementServerService.scheduleUpdate(context);
        }
    }
}
