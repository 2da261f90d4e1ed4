/*
 * Removes a contact identified by a profile ID and source ID from both the system contacts
 * provider and PrivacyDB. When no Data row carries that pair, the contact exists only in
 * PrivacyDB. It is re-added, its stored SMS and calls are pulled out and the app's own raw
 * contacts are deleted. The SMS and calls go back to the system only if a raw contact from another
 * account remains. Otherwise the matching raw contact is located and the app's raw contacts,
 * hide-queue entries and Data rows are removed. Unless that raw contact lookup fails, the
 * mms_contact row is deleted last.
 */
package de.melteza.mobilesecurity.privacy.mms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.contacts.Contact;
import de.melteza.mobilesecurity.contacts.ContactStore;
import de.melteza.mobilesecurity.contacts.RawContact;
import de.melteza.mobilesecurity.privacy.Call;
import de.melteza.mobilesecurity.privacy.HiddenContact;
import de.melteza.mobilesecurity.privacy.PrivacyDB;
import de.melteza.mobilesecurity.sms.SMS;
import de.melteza.mobilesecurity.sms.SMSStore;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.List;

public class ContactDeleter {
    /**
     * The CALLER_IS_SYNCADAPTER parameter makes the provider delete raw contacts outright instead
     * of only flagging them as deleted for a later sync.
     */
    private static final Uri s_rawContactDeleteUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    Context m_context;
    int m_sourceId;
    int m_profileId;
    ContactStore m_contactStore;
    private final String m_accountName;
    private final String m_accountType;

    public ContactDeleter(int sourceId, int profileId, Context context){
        m_sourceId = sourceId;
        m_profileId = profileId;
        m_context = context;
        m_contactStore = new ContactStore(context);
        m_accountName = m_context.getString(R.string.app_name);
        m_accountType = m_context.getString(R.string.account_type);
    }

    public void delete(){
        try {
            PrivacyDB db = new PrivacyDB(m_context, m_profileId);

            ContentResolver cr = m_context.getContentResolver();

            // Data rows hold the profile ID in DATA2 and the source ID in DATA1; this query finds
            // rows written for the pair.
            Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.DATA2, ContactsContract.Data.DATA1,
                            ContactsContract.Data.RAW_CONTACT_ID},
                    ContactsContract.Data.DATA2 + " = ? AND " + ContactsContract.Data.DATA1 + " =  ?",
                    new String[]{String.valueOf(m_profileId), String.valueOf(m_sourceId)}, null);

            // With no match the contact is looked up in PrivacyDB instead; a null result skips
            // straight to closing the database.
            if (!cursor.moveToNext()){
                Contact contact = db.getContactFromSourceID(m_profileId, m_sourceId);

                if (contact != null) {
                    List<HiddenContact> hiddenContacts = db.getContactsToHide();
                    // Drops every hide-queue entry whose contact ID equals this contact's ID, so
                    // it is no longer scheduled for hiding.
                    for (HiddenContact c : hiddenContacts){
                        if (c.getContactID() == contact.getID())
                            db.removeContactToHide(c.getID());
                    }

                    m_contactStore.addContact(contact);

                    List<String> numbers = contact.getPhoneNumbers(m_context);
                    // SMS and calls are read before removeSMS and removeCalls delete them, so they
                    // can still be written back below.
                    List<SMS> sms = db.getSMS(numbers);
                    List<Call> calls = db.getStoredCalls(numbers);
                    db.removeSMS(numbers);
                    db.removeCalls(numbers);

                    // Becomes true when any raw contact belongs to another account; only then are
                    // the saved SMS and calls re-inserted into the system stores.
                    boolean add = false;

                    for (RawContact raw : contact.getRawContacts()){
                        // Account type and name must both match the app's own, compared without
                        // regard to case.
                        if (raw.getAccountType().equalsIgnoreCase(m_accountType) &&
                                raw.getAccountName().equalsIgnoreCase(m_accountName)){
                            cr.delete(s_rawContactDeleteUri, ContactsContract.RawContacts._ID + " = ?",
                                    new String[]{String.valueOf(raw.getRawContactID())});
                        }else{
                            add = true;
                        }
                    }

                    db.removeContact(contact);

                    if (add){
                        SMSStore smsStore = new SMSStore(m_context);
                        smsStore.saveSMS(sms);

                        // Skips bulkInsert when there are no calls; each Call becomes one
                        // ContentValues row.
                        if (calls.size() > 0){
                            ContentValues[] cv = new ContentValues[calls.size()];
                            for (int i = 0; i < calls.size(); i++){
                                cv[i] = calls.get(i).toContentValues();
                            }

                            m_context.getContentResolver().bulkInsert(CallLog.Calls.CONTENT_URI, cv);
                        }
                    }
                }

                db.getWritableDatabase().close();

            }else{
                // Index 2 is RAW_CONTACT_ID in the projection above; only the first matching row
                // is used.
                int rawID = cursor.getInt(2);

                cursor.close();

                cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, null,
                        ContactsContract.RawContacts._ID + " = ?", new String[]{String.valueOf(rawID)}, null);
                // If the raw contact is gone, the error is logged and the method returns before
                // the mms_contact cleanup.
                if (!cursor.moveToNext()) {
                    cursor.close();
                    Log.error(String.format("CorporatePhonebook: can not find contact %d-%d", m_profileId, m_sourceId), getClass().getName());
                    db.getWritableDatabase().close();
                    return;
                }

                // RawContacts.CONTACT_ID gives the aggregate contact, which is then loaded with
                // its data so its raw contacts can be walked.
                long contactID = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
                Contact contact = m_contactStore.getContact(contactID);
                m_contactStore.fetchContactData(contact);

                cursor.close();

                for (RawContact raw : contact.getRawContacts()){
                    if (raw.getAccountType().equalsIgnoreCase(m_accountType) &&
                            raw.getAccountName().equalsIgnoreCase(m_accountName)){
                        cr.delete(s_rawContactDeleteUri, ContactsContract.RawContacts._ID + " = ?",
                                new String[]{String.valueOf(raw.getRawContactID())});
                    }
                }

                /*remove hidden contact*/
                List<HiddenContact> hiddenContacts = db.getContactsToHide();
                for (HiddenContact c : hiddenContacts){
                    // In this branch hide-queue entries are matched on the contact's origin ID,
                    // while the PrivacyDB branch matches on getID.
                    if (c.getContactID() == contact.getOriginID())
                        db.removeContactToHide(c.getID());
                }

                db.getWritableDatabase().close();

                /*-- delete all contact data*/
                cr.delete(ContactsContract.Data.CONTENT_URI,
                        ContactsContract.Data.DATA2 + " = ? AND " + ContactsContract.Data.DATA1 + " =  ?",
                        new String[]{String.valueOf(m_profileId), String.valueOf(m_sourceId)});

            }

            /*-- delete mms contact*/
            PrivacyDB helper = new PrivacyDB(m_context);
            // This PrivacyDB is opened without the profile ID, unlike the one above, and the
            // mms_contact row for the pair is deleted from it.
            SQLiteDatabase mmsDB = helper.getWritableDatabase();
            mmsDB.delete("mms_contact", "profile_id = ? AND source_id =  ?",
                    new String[]{String.valueOf(m_profileId), String.valueOf(m_sourceId)});
            mmsDB.close();
        }catch (SecurityException e) {
            MyUtil.handleSecurityException(m_context, e.getMessage());
        }

    }
}
