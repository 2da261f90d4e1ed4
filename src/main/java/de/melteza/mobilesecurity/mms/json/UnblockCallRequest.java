/*
 * Builds a call-unblock request from rows of the mdmrequests table with type '4' and status 4.
 * Each row becomes an Item holding a profile id, phone number, a name looked up by number, the
 * queued date and an incoming flag. The status column ties the three methods together:
 * flagItemsToSend moves rows from 0 to 4, the constructor reads only status 4 rows, and
 * flagSuccess moves those rows to 1.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.activities.callfilter.BlockConfiguration;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.requestunblockcall.Item;
import de.melteza.mobilesecurity.mms.json.base.requestunblockcall.PutRequest;
import de.melteza.mobilesecurity.util.MyDate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Model of the JSON structure for call unblocking backend messages.
 *
 */
public class UnblockCallRequest extends PutRequest {

    public UnblockCallRequest(final Context con) {
        final SQLiteDatabase db = DatabaseHelper.getDatabase(con, this.getClass().getName());
        final List<Item> items = new ArrayList<Item>();

        Cursor cursor = null;

        // Rows still at status 0 are skipped here, so flagItemsToSend must run first for new
        // entries to be included.
        cursor = db.rawQuery("SELECT profile, identifier, action, queued FROM mdmrequests WHERE " +
                        "type = '4' AND status = 4;",
                new String[0]);
        if (cursor != null) {
            while (cursor.moveToNext()) {

                Date date = null;

                final String number = cursor.getString(cursor.getColumnIndex("identifier"));
                final String temporaryProfile = cursor.getString(cursor.getColumnIndex("profile"));
                // A null profile column gives profile id 0; any other text is parsed as an integer
                // and throws if it is not numeric.
                final Integer profile = temporaryProfile == null ? 0 :
                        Integer.parseInt(cursor.getString(cursor.getColumnIndex("profile")));
                final boolean incoming;

                String name;

                try {
                    // If queued cannot be parsed, the failure is only logged and the Item is built
                    // with a null date.
                    date = MyDate.fromString(cursor.getString(cursor.getColumnIndex("queued")));
                } catch (ParseException e) {
                    Log.debug("Parsing date failed: [" + cursor.getString(cursor.getColumnIndex("queued")) + "].",
                            this.getClass().getName());
                }

                name = "";
                // Because name was just set to empty, the name always comes from the phone-number
                // lookup.
                if (TextUtils.isEmpty(name)) {
                    name = BlockConfiguration.getNameByPhoneNumber(con, number);
                }

                Item item = new Item()
                        .withProfileId(profile)
                        .withPhoneNumber(cursor.getString(cursor.getColumnIndex("identifier")))
                        .withFirstName("")
                        .withLastName(name)
                        .withDate(date);

                // An action of 31 marks the call as incoming; any other value, including 0 from a
                // null column, marks it outgoing.
                if (cursor.getLong(cursor.getColumnIndex("action")) == 31) {
                    incoming = true;
                } else {
                    incoming = false;
                }

                items.add(item.withIncoming(incoming));
            }
            cursor.close();
            // The database is closed with the same class-name tag it was opened with.
            DatabaseHelper.close(this.getClass().getName());
        }
        // The list is attached even when no rows matched, giving an empty item list.
        this.withItems(items);
    }

    /**
     * Sets the status of every call-entry with status 0 to 4, thus, marking them
     * as ready to be sent to the mms.
     */
    public static void flagItemsToSend(final Context con) {
        final SQLiteDatabase db = DatabaseHelper.getDatabase(con, "UCR.flagItemsToSend");
        db.execSQL("UPDATE mdmrequests SET status = 4 " +
                "   WHERE type = '4' AND status = 0;");
        DatabaseHelper.close("UCR.flagItemsToSend");
    }

    /**
     * Every type '4' row at status 4 becomes status 1 and gets the current time in sent, so later
     * constructor calls no longer include it.
     */
    public static void flagSuccess(final Context con) {
        final SQLiteDatabase db = DatabaseHelper.getDatabase(con, "UCR.flagSuccess");
        db.execSQL("UPDATE mdmrequests SET status = 1, "
                + " sent = current_timestamp WHERE type = '4' AND status = 4;");
        DatabaseHelper.close("UCR.flagSuccess");
    }
}
