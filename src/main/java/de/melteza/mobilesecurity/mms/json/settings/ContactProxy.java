package de.melteza.mobilesecurity.mms.json.settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Pair;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Contact;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.Item;
import de.melteza.mobilesecurity.privacy.CallLogObserver;
import de.melteza.mobilesecurity.privacy.PrivacyDB;
import de.melteza.mobilesecurity.privacy.mms.ContactDeleter;
import de.melteza.mobilesecurity.privacy.mms.ContactWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes old values and stores contacts from MMS
 */
public class ContactProxy {
    public static final String MMS_CONTACTS_CHANGED = "MMS_CONTACTS_CHANGED";


    Context m_context;
    List<Contact> m_contacts;

    /**
     * @param context  {@link Context}
     * @param contacts {@link List} of {@link Contact}
     */
    public ContactProxy(Context context, List<Contact> contacts) {
        this.m_contacts = contacts;
        this.m_context = context;
    }

    /**
     * Writes the contact to db
     */
    public void write() {

        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            // get database
            database = new PrivacyDB(this.m_context).getWritableDatabase();

            // first delete all stored contacts
            cursor = database.query("mms_contact", new String[]{"source_id", "profile_id", "id"}, null, null, null, null, null);


            // pairs of source and profile id
            List<Pair<Integer, Integer>> toDelete = new ArrayList<Pair<Integer, Integer>>(cursor.getCount());

            // while the cursor has an entry
            while (cursor.moveToNext()) {

                // prepare pair of source and profile id
                // which will be deleted later
                Integer sourceId = cursor.getInt(0);
                Integer profileId = cursor.getInt(1);
                toDelete.add(new Pair<Integer, Integer>(sourceId, profileId));
            }

            //delete all prepared entries
            for (Pair<Integer, Integer> deletable : toDelete) {
                ContactDeleter deleter = new ContactDeleter(deletable.first, deletable.second, this.m_context);
                deleter.delete();
            }

            // if contacts are not null
            if (m_contacts != null) {
                // for each contact
                for (Contact contact : m_contacts) {
                    // write all items
                    for (Item contactItem : contact.getItems()) {
                        // contact.getItems() must not be null here, as it is iterated without a
                        // check.
                        writeCurrentContact(contactItem, contact.getProfileId(), database);
                    }
                }
            }

            // send local broadcast that the MMS contacts changed
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(m_context);
            // The broadcast and call log cleanup run only if everything before them succeeded; an
            // SQLException skips them.
            if (lbm != null) {
                lbm.sendBroadcast(new Intent(MMS_CONTACTS_CHANGED));
            }

            // clean the call log
            new CallLogObserver(m_context).cleanAll();


        } catch (SQLException e) {
            de.melteza.logging.Log.error(e.getMessage(), this.getClass().getName());
        } finally {

            // if database != null
            if (database != null) {
                database.close();
            }

            // if cursor != null
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Writes a contact to database
     *
     * @param contactItem {@link Item}
     * @param profileId   {@link Integer}
     * @param db          {@link SQLiteDatabase}
     */
    public void writeCurrentContact(Item contactItem, int profileId, SQLiteDatabase db) {


        ContentValues values = new ContentValues(7);
        values.put("source_id", contactItem.getId());
        values.put("first_name", contactItem.getFirstName());
        values.put("last_name", contactItem.getLastName());
        values.put("middle_name", contactItem.getMiddleName());
        values.put("name_prefix", contactItem.getNamePrefix());
        values.put("visibility", contactItem.getVisibility());
        values.put("profile_id", profileId);
        // replace() overwrites an existing row that conflicts on a unique key instead of failing
        // on a duplicate.
        db.replace("mms_contact", null, values);

        new ContactWriter(m_context, contactItem, profileId).write();


    }
}
