/*
 * Collects report log entries into a request for the server. It reads the rows of the reports
 * table that have the bit with value 4 set in status and a msg_id from a fixed list, newest first,
 * and turns each row into an Item. convertId translates the local LogEntry id into the server's
 * message id, and filterStaticExtra replaces the extra text with an empty string for five entry
 * kinds. The database is opened and released within the constructor.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.commonreport.Item;
import de.melteza.mobilesecurity.mms.json.base.commonreport.PutRequest;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.util.MyDate;

import java.text.ParseException;

/**
 * Class CommonReportPutRequest
 */
public class CommonReportPutRequest extends PutRequest {

    /**
     * Server id for unknown messages; convertId returns it for ids it has no case for.
     */
    public static final int UNKNOWN = 9999;

    /**
     * Constructor method for CommonReportPutRequest.
     *
     * @param context
     */
    public CommonReportPutRequest(Context context) {
        //QUERY DATA
        SQLiteDatabase db = DatabaseHelper.getDatabase(context, getClass().getName());
        // status & 4 <> 0 tests a single bit, so a row is chosen whatever other status bits it
        // carries. The IN list limits rows to the listed ids, and ORDER BY date DESC puts the
        // newest first.
        Cursor curs = db.rawQuery("SELECT date, msg_id, msg_extra FROM reports WHERE " +
                "status & 4 <> 0 AND " +
                "(msg_id IN (19, 20, 24, 23,18,17,34,35,36,37,38,39,40,25,26,13,32,28,27,21,30,31,42,49)) ORDER BY date DESC" , null);

        while (curs.moveToNext()) {
            // The column index is found by name, so the order of columns in the SELECT does not
            // matter here.
            Integer msg_id = curs.getInt(curs.getColumnIndex("msg_id"));
            String date = curs.getString(curs.getColumnIndex("date"));
            String extra = curs.getString(curs.getColumnIndex("msg_extra"));
            // Filtering uses the local id, before convertId maps it.
            extra = filterStaticExtra(msg_id, extra);
            try {
                // A date that MyDate cannot parse drops only this row; the failure is logged and
                // the loop goes on with the next row.
                Item commonReportItem = new Item()
                        .withMessageId(convertId(msg_id))
                        .withMessageData(extra)
                        .withDate(MyDate.fromString(date));
                getItems().add(commonReportItem);
            } catch (ParseException e) {
                Log.error("Parsing date from [" + date + "] failed:", getClass().getName());
                Log.error(e.getMessage(), getClass().getName());
            }
        }
        // The items were added to the list returned by getItems, and that same list is passed back
        // through withItems.
        withItems(getItems());
        curs.close();
        // The cursor is closed before the shared helper releases the database.
        DatabaseHelper.close(getClass().getName());
    }

    /**
     * Returns the server message id for a LogEntry id, and UNKNOWN, 9999, for any id without a
     * case, so any id in the query list that has no case here is sent as 9999.
     */
    private int convertId(int id){
        switch (id){
            case LogEntry.ENTRY_PHISHING_SITE_DETECTED:
                return Item.MessageIds.PHISHING_SITE_DETECTED;
            case LogEntry.ENTRY_OUTGOING_CALL_BLOCKED:
                return Item.MessageIds.OUTGOING_CALL_BLOCKED;
            case LogEntry.ENTRY_INCOMING_CALL_BLOCKED:
                return Item.MessageIds.INCOMMING_CALL_BLOCKED;
            case LogEntry.ENTRY_APP_LOCKED:
                return Item.MessageIds.APP_LOCKED;
            case LogEntry.ENTRY_APP_BLOCKED:
                return Item.MessageIds.APP_BLOCKED;
            case LogEntry.ENTRY_MSG_SIM_CHANGED:
                return Item.MessageIds.SIM_CHANGED;
            case LogEntry.ENTRY_SMS_HIDDEN:
                return Item.MessageIds.SMS_HIDDEN;
            case LogEntry.ENTRY_CALL_HIDDEN:
                return Item.MessageIds.CALL_HIDDEN;
            case LogEntry.ENTRY_HASHCODE_MISMATCH:
                return Item.MessageIds.HASHCODE_MISMATCH;
            case LogEntry.ENTRY_HASHCODE_BLOCK_APP:
                return Item.MessageIds.HASHCODE_BLOCK_APP;
            case LogEntry.ENTRY_MSG_SIGS_OUTDATED:
                return  Item.MessageIds.SIGS_OUTDATED;
            case LogEntry.ENTRY_MSG_SCAN_OUTDATED:
                return Item.MessageIds.SCAN_OUTDATED;
            case LogEntry.ENTRY_STORAGE_ENCRYPTION_FAIL:
                return Item.MessageIds.STORAGE_ENCRYPTION_FAIL;
            case LogEntry.ENTRY_STORAGE_ENCRYPTION_SUCCESS:
                return Item.MessageIds.STORAGE_ENCRYPTION_SUCCESS;
            case LogEntry.ENTRY_ROOTED_DEVICE:
                return Item.MessageIds.ROOTED_DEVICE;
            case LogEntry.ENTRY_COMMAND_LOCATE:
                return Item.MessageIds.LOCATE;
            case LogEntry.ENTRY_COMMAND_LOCK_OK:
                return Item.MessageIds.LOCK_SUCCESS;
            case LogEntry.ENTRY_COMMAND_LOCK_PASSWORD_RESET:
                return Item.MessageIds.LOCK_PASSWORD_RESET;
            case LogEntry.ENTRY_COMMAND_LOCK_NO_PASSWORD:
                return Item.MessageIds.LOCK_NO_PASSWORD;
            case LogEntry.ENTRY_COMMAND_LOCK_FAIL:
                return Item.MessageIds.LOCK_FAIL;
            case LogEntry.ENTRY_COMMAND_SET_PASSWORD_OK:
                return Item.MessageIds.SET_PASSWORD_SUCCESS;
            case LogEntry.ENTRY_COMMAND_SET_PASSWORD_FAIL:
                return Item.MessageIds.SET_PASSWORD_FAIL;
            case LogEntry.ENTRY_SET_CAMERA_STATE_FAIL:
                return Item.MessageIds.SET_CAMERA_STATE_FAIL;
            case LogEntry.ENTRY_USAGE_STATISTICS_DEACTIVATED:
                return Item.MessageIds.APP_PROTECTION_DISABLED;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Returns an empty string for SIM change, both storage encryption results, rooted device and
     * camera state failure. For every other id it returns the stored extra, which may be null.
     */
    private String filterStaticExtra(int id, String extra){
        switch(id){
            case LogEntry.ENTRY_MSG_SIM_CHANGED:
            case LogEntry.ENTRY_STORAGE_ENCRYPTION_FAIL:
            case LogEntry.ENTRY_STORAGE_ENCRYPTION_SUCCESS:
            case LogEntry.ENTRY_ROOTED_DEVICE:
            case LogEntry.ENTRY_SET_CAMERA_STATE_FAIL:
                return "";
            default:
                break;
        }
        return extra;
    }
}
