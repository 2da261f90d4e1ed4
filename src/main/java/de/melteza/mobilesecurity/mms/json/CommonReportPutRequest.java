package de.melteza.mobilesecurity.mms.json;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.commonreport.Item;
import de.melteza.mobilesecurity.mms.json.base.commonreport.PutRequest;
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
        // Reads reports that have bit 4 set and a msg_id in this list, newest first. Any id added
        // here also needs a case in convertId, or it is sent as 9999.
        Cursor curs = db.rawQuery("SELECT date, msg_id, msg_extra FROM reports WHERE " +
                "status & 4 <> 0 AND " +
                "(msg_id IN (19, 20, 24, 23,18,17,34,35,36,37,38,39,40,25,26,13,32,28,27,21,30,31,42,49)) ORDER BY date DESC" , null);

        while (curs.moveToNext()) {
            Integer msg_id = curs.getInt(curs.getColumnIndex("msg_id"));
            String date = curs.getString(curs.getColumnIndex("date"));
            String extra = curs.getString(curs.getColumnIndex("msg_extra"));
            extra = filterStaticExtra(msg_id, extra);
            try {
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
        withItems(getItems());
        curs.close();
        DatabaseHelper.close(getClass().getName());
    }

    /**
     * Maps local report ids to server message ids, e.g. 13 becomes PHISHING_SITE_DETECTED and 49
     * becomes APP_PROTECTION_DISABLED.
     */
    private int convertId(int id){
        switch (id){
            case 13:
                return Item.MessageIds.PHISHING_SITE_DETECTED;
            case 17:
                return Item.MessageIds.OUTGOING_CALL_BLOCKED;
            case 18:
                return Item.MessageIds.INCOMMING_CALL_BLOCKED;
            case 19:
                return Item.MessageIds.APP_LOCKED;
            case 20:
                return Item.MessageIds.APP_BLOCKED;
            case 21:
                return Item.MessageIds.SIM_CHANGED;
            case 23:
                return Item.MessageIds.SMS_HIDDEN;
            case 24:
                return Item.MessageIds.CALL_HIDDEN;
            case 25:
                return Item.MessageIds.HASHCODE_MISMATCH;
            case 26:
                return Item.MessageIds.HASHCODE_BLOCK_APP;
            case 27:
                return  Item.MessageIds.SIGS_OUTDATED;
            case 28:
                return Item.MessageIds.SCAN_OUTDATED;
            case 30:
                return Item.MessageIds.STORAGE_ENCRYPTION_FAIL;
            case 31:
                return Item.MessageIds.STORAGE_ENCRYPTION_SUCCESS;
            case 32:
                return Item.MessageIds.ROOTED_DEVICE;
            case 34:
                return Item.MessageIds.LOCATE;
            case 35:
                return Item.MessageIds.LOCK_SUCCESS;
            case 36:
                return Item.MessageIds.LOCK_PASSWORD_RESET;
            case 37:
                return Item.MessageIds.LOCK_NO_PASSWORD;
            case 38:
                return Item.MessageIds.LOCK_FAIL;
            case 39:
                return Item.MessageIds.SET_PASSWORD_SUCCESS;
            case 40:
                return Item.MessageIds.SET_PASSWORD_FAIL;
            case 42:
                return Item.MessageIds.SET_CAMERA_STATE_FAIL;
            case 49:
                return Item.MessageIds.APP_PROTECTION_DISABLED;
            default:
                return UNKNOWN;
        }
    }

    /**
     * For these ids (SIM change, encryption result, root, camera failure) the server gets an empty
     * extra instead of the stored text.
     */
    private String filterStaticExtra(int id, String extra){
        switch(id){
            case 21:
            case 30:
            case 31:
            case 32:
            case 42:
                return "";
            default:
                break;
        }
        return extra;
    }
}
