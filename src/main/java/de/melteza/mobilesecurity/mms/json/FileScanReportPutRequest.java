/*
 * Turns unsent infected scan reports from the local reports table into virus items for a put
 * request, and manages the status bits that mark reports as pending or done. The constructor reads
 * every matching row, builds items from the pipe-separated msg_extra field, and marks each row
 * read as sent. flagItemsToSend sets bit 4 on rows that lack bit 2, and flagSuccess turns bit 4
 * into bit 2. Both filter by profile in the same way.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.filescanreport.Item;
import de.melteza.mobilesecurity.mms.json.base.filescanreport.PutRequest;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyDate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileScanReportPutRequest extends PutRequest {
    /**
     * Group 1 lazily takes the virus name and the optional group 2 takes a trailing parenthesised
     * tag. For example, "Foo (1-bar)" gives "Foo" and " (1-bar)".
     */
    private static final Pattern pattern = Pattern.compile("([A-Za-z0-9. !\"§$%&=?~#-_|<>]+?)( \\([0-9]-[A-Za-z0-9 ]+\\))?");

    public FileScanReportPutRequest(Context context) {
        String date;

        SQLiteDatabase db = DatabaseHelper.getDatabase(context, this.getClass().getName());

        // Only rows with status 2, message id 11 or 12 and isSend 0 are read, with the newest
        // first.
        Cursor c = db.rawQuery("SELECT id, date, infection, msg_id, msg_extra FROM reports WHERE status = 2 AND (msg_id IN (12, 11)) AND isSend = 0 ORDER BY date DESC", null);

        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndex("id"));
            // Any nonzero infection value counts as infected.
            Boolean isInfected = (c.getInt(c.getColumnIndex("infection")) == 0) ? false : true;
            Integer msgId = c.getInt(c.getColumnIndex("msg_id"));
            String msgExtra = c.getString(c.getColumnIndex("msg_extra"));
            date = c.getString(c.getColumnIndex("date"));

            if (isInfected) {
                // The extra field is split on the literal pipe character.
                String[] extra = msgExtra.split("\\|");

                if (msgId == 12) {
                    // Message 12 needs at least three fields: index 1 holds the file name and
                    // index 2 holds the virus name.
                    if (extra.length > 2) {
                        try {
                            this.getItems().add(
                                    new Item().
                                            withSender(Item.Senders.SCANNER).
                                            withState(Item.States.VIRUS).
                                            withFileName(extra[1]).
                                            withVirusName(extra[2]).
                                            withDate(MyDate.fromString(date)));
                        } catch (ParseException e) {
                            // A row whose date fails to parse adds no item but is still marked
                            // sent below.
                            Log.error("Parsing date from [" + date + "] failed.", FlowName.ACTION_CENTER, e, this.getClass().getName());
                        }
                    }
                }
                else if (msgId.intValue() == 11) {
                    ArrayList<String> infections = new ArrayList<String>();

                    // Each line of the seventh field becomes one entry in infections.
                    this.getInfections(extra, infections);

                    for (int i = 0; i < infections.size(); i++) {
                        String text = infections.get(i);

                        Matcher m = pattern.matcher(text);
                        if (m.matches()) {
                            try {
                                String name = m.group(1);
                                // The parenthesised suffix is trimmed, so " (1-bar)" becomes
                                // "(1-bar)", and it is stored as the item's file name. A missing
                                // suffix gives an empty string.
                                String extension = m.group(2) == null ? "" : m.group(2).trim();

                                this.getItems().add(
                                        new Item().
                                                withSender(Item.Senders.SCANNER).
                                                withState(Item.States.VIRUS).
                                                withFileName(extension).
                                                withVirusName(name).
                                                withDate(MyDate.fromString(date)));
                            } catch (ParseException e) {
                                Log.error("Parsing [" + date + "] failed.", FlowName.ACTION_CENTER, e, this.getClass().getName());
                            }
                        }
                    }
                }
            }

            // Every row read is flagged as sent, whether it produced items, none, or a date error.
            ContentValues values = new ContentValues();
            values.put("isSend", true);

            db.update("reports", values, "id = ?", new String[]{id});
        }

        this.withItems(this.getItems());

        c.close();
        DatabaseHelper.close(this.getClass().getName());
    }

    /**
     * Expects at least seven fields: index 3 must parse as an integer and index 6 holds
     * newline-separated infection texts. Fewer fields or a non-numeric count throws before
     * anything is read.
     */
    private int getInfections(String[] extra, ArrayList<String> infections) {
        Integer count = Integer.parseInt(extra[3]);

        StringReader sr = new StringReader(extra[6]);

        BufferedReader br = new BufferedReader(sr);

        String line;

        try {
            while ((line = br.readLine()) != null) {
                infections.add(line);
            }
        } catch (IOException e) {
            Log.error("Error while reading infections from log extra: " + e.getStackTrace(), this.getClass().getName());
        }

        return count;
    }

    public static void flagItemsToSend(Context context, MobileSecurityPreferences prefs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context, "FSRPR.flagItemsToSend");

        boolean isDemo = prefs.getUiOptionBus();

        // Sets the pending bit 4 on rows without the done bit 2, so status 1 becomes 5. When
        // getUiOptionBus is true, the profile list is negated. Rows with a null or empty profile
        // are always included.
        String query = "UPDATE reports SET status = status | 4 WHERE status & 2" +
                " = 0 AND " +
                "(profile " +
                (isDemo ? " NOT " : "") +
                " IN ('" +
                "Private" + "', '" + "Toddler" + "', '" + "Teenager" + "') " +
                "OR profile IS NULL OR profile = '')";

        // The query is executed directly, without bound arguments.
        db.execSQL(query);

        DatabaseHelper.close("FSRPR.flagItemsToSend");
    }

    public static void flagSuccess(Context context, MobileSecurityPreferences prefs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context, "FSRPR.flagSuccess");

        boolean isDemo = prefs.getUiOptionBus();

        // Sets bit 2 and clears bit 4 by masking with 251 on rows that are pending. For example,
        // status 5 becomes (5|2)&251 = 3.
        String query = "UPDATE reports SET status = (status | 2) & 251 " +
                "WHERE status & 4 <> 0 AND " +
                "(profile " +
                (isDemo ? " NOT " : "") +
                " IN ('" +
                "Private" + "', '" + "Toddler" + "', '" + "Teenager" + "') " +
                "OR profile IS NULL OR profile = '')";

        // Uses the same profile filter as flagItemsToSend, so only rows it could have flagged are
        // finished here.
        db.execSQL(query);

        DatabaseHelper.close("FSRPR.flagSuccess");
    }
}
