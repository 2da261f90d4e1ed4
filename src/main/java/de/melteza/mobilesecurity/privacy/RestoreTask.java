/*
 * Moves data out of PrivacyDB back onto the device. Each stored contact is re-added to the contact
 * store and its hidden-contact record is updated to the new IDs. Then every stored SMS is saved
 * through SMSStore and the sms table is emptied. The result is the elapsed time of the run in
 * milliseconds.
 */
package de.melteza.mobilesecurity.privacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.contacts.Contact;
import de.melteza.mobilesecurity.contacts.ContactStore;
import de.melteza.mobilesecurity.sms.SMS;
import de.melteza.mobilesecurity.sms.SMSStore;

public class RestoreTask extends PrivacyTask<Void> {
    private PrivacyDB m_pdb;
    private SMSStore m_smsstore;

    public RestoreTask(Context context) {
        super(context);
    }

    @Override
    protected String getDialogMessage(Context ctx) {
        return ctx.getString(R.string.privacy_restoring_privacy);
    }

    private void restoreContacts(){

        ContactStore store = new ContactStore(getContext());
        for (Contact contact : m_pdb.getStoredContacts()){
            // The old origin ID and lookup key are captured before addContact, so
            // updateHiddenContact can find the record and point it at the IDs the store assigned.
            Pair<Long,String> old = new Pair<Long,String>(contact.getOriginID(), contact.getLookupKey());
            Pair<Long, String> current = store.addContact(contact);
            m_pdb.updateHiddenContact(old, current);
        }
    }

    private void restoreSMS(){
        SQLiteDatabase db = m_pdb.getWritableDatabase();
        Cursor cursor = db.query("sms", null, null, null, null, null, null);

        while (cursor.moveToNext()){
            SMS sms = new SMS(cursor);
            m_smsstore.saveSMS(sms);
        }
        cursor.close();
        // Rows are deleted only after every row has been saved.
        db.delete("sms", null, null);
        db.close();
    }

    @Override
    protected Long doInBackground(Void... params) {
        final long startTime = System.currentTimeMillis();

        // Both stores are created here on the background thread, before restoreContacts and
        // restoreSMS, which read these fields.
        m_pdb = new PrivacyDB(getContext());

        m_smsstore = new SMSStore(getContext().getApplicationContext());

        restoreContacts();
        restoreSMS();

        long endTime = System.currentTimeMillis();
        return endTime - startTime;
    }

    @Override
    protected void onCancelled() {

    }

}
