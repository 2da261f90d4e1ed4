package de.melteza.mobilesecurity.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.privacy.ContactAccountOrigin;
import de.melteza.mobilesecurity.privacy.PrivacyDB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class implements simple read access to the contacts stored on the android platform.
 * It also handles write access for backup and restore solutions.
 */
public class ContactStore {


    /**
     * The projection is built once and shared by every query on the contacts table.
     */
    private static final String[] sContactsProjection = new ContactTable().getProjection();
    private static Contact nullContact;
    private static String s_accountName;
    private static String s_accountType;

    public static final String SIM_ACCOUNT_TYPE = "vnd.sec.contact.sim";
    public static final String PHONE_ACCOUNT_TYPE = "com.contacts.phone";
    public static final String PHONE_ACCOUNT_NAME = "phone-contacts";


    private ContentResolver m_contentResolver;

    public ContentResolver getContentResolver() {
        return m_contentResolver;
    }

    public ContactStore(Context context) {
        m_contentResolver = context.getContentResolver();

        // The deleted-user placeholder and the account identity are static and filled from
        // resources only by the first instance; later instances reuse them.
        if(nullContact == null)
        {
            nullContact = new Contact();
            nullContact.setDisplayName(context.getString(R.string.privacy_deleted_user));
        }
        if(s_accountName == null){
            s_accountName = context.getString(R.string.app_name);
            s_accountType = context.getString(R.string.account_type);
        }
    }

    /**
     * Walks a contacts cursor one row at a time; the caller must call close() once done, since the
     * iterator never closes the cursor itself.
     */
    public class ContactIterator implements Iterator<Contact> {

        Cursor m_cur;

        public ContactIterator(Cursor cur) {
            m_cur = cur;
        }


        @Override
        public boolean hasNext() {

            // Asks about the next row without moving the cursor, so calling hasNext() repeatedly
            // is harmless.
            return m_cur.getPosition() + 1 < m_cur.getCount();
        }

        @Override
        public Contact next() {
            // Returns null rather than throwing once the cursor is exhausted.
            if (m_cur.moveToNext()) return new Contact(m_cur);
            return null;
        }

        @Override
        public void remove() {
            // not implemented
        }

        public void close() {
            m_cur.close();
        }

        public int count(){
            return m_cur.getCount();
        }

    }


    /**
     * Passing true selects contacts whose HAS_PHONE_NUMBER is 0.
     */
    public ContactIterator getContactIterator(){
        return new ContactIterator(getCursor(true));
    }


    /**
     * method to retrieve a Cursor on the ContactTable-Data
     * @param hasNumber: {@code true} selects contacts without a telephone number, {@code false} those with one
     * @return Cursor pointing to the first entry
     */
    public Cursor getCursor(boolean hasNumber) {
        return getCursor(null, null,hasNumber);
    }

    public Cursor getCursor(String name, String number, boolean hasNumber){
        return getCursor(name,number,hasNumber,true,null);
    }

    public Cursor getCursor(String name, String number, boolean hasNumber, String additionalFilter) {
        return getCursor(name,number,hasNumber,true,additionalFilter);
    }

    public Cursor getCursor(String name, String number, boolean hasNumber, boolean excludeGdataContacts) {
        return getCursor(name,number,hasNumber,excludeGdataContacts,null);
    }

    /*
   *Get contact's list from name or number
   */
    public Cursor getCursor(String name, String number, boolean hasNumber, boolean excludeGdataContacts, String additionalFilter) {
        StringBuilder selection = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            // Single quotes are doubled so a name such as O'Brien stays inside the SQL string
            // literal.
            selection.append(" "+ ContactsContract.Contacts.DISPLAY_NAME + " like '%")
                    .append(name.replace("'", "''"))
                    .append("%' ");
        }
        if (!TextUtils.isEmpty(number)) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            // Wraps the number in SQL wildcards, so "123" becomes "%123%" and matches any number
            // containing it.
            number = String.format("%%%s%%", number);
            Cursor c = getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{"contact_id"},
                            "data1 like ? ",
                            new String[]{number},
                            String.format("%s ASC", ContactsContract.Contacts.DISPLAY_NAME));

            // Matching phone rows are turned into an IN list of contact ids for the contacts
            // query.
            StringBuilder sb = new StringBuilder(c.getCount() * 4);
            sb.append(ContactsContract.Contacts._ID).append(" in  (");
            while (c.moveToNext()) {
                sb.append(c.getLong(0)).append(", ");
            }
            // The trailing -1 closes the list after the last ", " and keeps it valid when nothing
            // matched, e.g. "_id in  (-1) " then selects no contact.
            sb.append("-1) ");
            c.close();
            selection.append(sb.toString());
        }
        if(excludeGdataContacts){
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            // Contacts stored under this app's own account are collected so they can be kept out
            // of the result.
            Cursor c = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,new String[]{"contact_id"},"account_name = '"+s_accountName+"' AND account_type = '"+s_accountType+"'",null,String.format("%s ASC", ContactsContract.Contacts.DISPLAY_NAME));
            StringBuilder sb = new StringBuilder(c.getCount() * 4);
            sb.append(" "+ ContactsContract.Contacts._ID).append(" not in  (");
            while (c.moveToNext()) {
                sb.append(c.getLong(0)).append(", ");
            }
            // As above, -1 keeps "not in" valid when the app account holds no contacts.
            sb.append("-1) ");
            c.close();
            selection.append(sb.toString());
        }

        if (selection.length() > 0) {
            selection.append(" AND ");
        }

        // The flag is inverted: true asks for HAS_PHONE_NUMBER = 0 and false for 1.
        selection.append(" " + ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ").append(hasNumber ? "0 " : "1 ");


        if (!TextUtils.isEmpty(additionalFilter)) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(additionalFilter);
        }

        return getContentResolver()
                .query(
                        ContactsContract.Contacts.CONTENT_URI,
                        sContactsProjection,
                        selection.toString(), null,
                        ContactsContract.Contacts.DISPLAY_NAME);
    }

    /**
     * method to retrieve a Cursor on the ContactTable-Data without the given contacts
     *
     * @param hasNumber {@code true} selects contacts without a telephone number, {@code false} those with one
     * @param internalID the ids of the contacts which shall be left out
     * @return Cursor for the result of the query
     */
    public Cursor getCursor(boolean hasNumber, int[] internalID) {
        StringBuilder sb = new StringBuilder();
        // Starting with -1 means the list is never empty.
        sb.append(ContactsContract.Contacts._ID).append(" NOT IN (-1,");
        if( internalID != null )
            for (int id : internalID) {
                sb.append(id).append(",");
            }

        // Overwrites the last comma with the closing parenthesis; with no ids the clause is "_id
        // NOT IN (-1)".
        sb.setCharAt(sb.length() - 1, ')');

        return getCursor(null, null, hasNumber, sb.toString());
    }

    /**
     * @param name       contact name
     * @param hasNumbers {@code true} selects contacts without a phone number, {@code false} those with one
     * @return Cursor for the result of the query
     */
    public Cursor getCursorFromName(String name, boolean hasNumbers) {
        return getCursor(name, null,hasNumbers);
    }

    /**
     * @param number telephone number of the contact
     * @return Cursor for the result of the query
     *         IMPORTANT: this does not query for contacts that that have a number 'this' in their name!
     */
    public Cursor getCursorFromNumber(String number) {
        return getCursor(null, number,false);
    }

    /**
     * @return List<Contact> with the contacts of the contact iterator, including their data
     */
    public List<Contact> getContacts() {
        return getContacts(true);
    }

    /**
     * @return List<Contact> with the contacts of the contact iterator
     */
    public List<Contact> getContacts(boolean with_details) {
        ContactIterator it = getContactIterator();

        List<Contact> res = new ArrayList<>();

        // Each contact fetched with details costs one raw contacts query plus one data query per
        // raw contact.
        while (it.hasNext()) {
            Contact c = it.next();
            if(with_details) {
                fetchContactData(c);
            }
            res.add(c);
        }
        it.close();

        return res;
    }

    /***
     * @param id the contact's id
     * @return a contact with its data pointed to the name and number-data rows, or null if not found
     */
    public Contact getContact(long id) {
        Cursor c =
                getContentResolver().query(
                        ContactsContract.Contacts.CONTENT_URI, sContactsProjection,
                        ContactsContract.Contacts._ID + " = ?", new String[]{String.valueOf(id)},
                        null);
        Contact res = null;

        if (c.moveToNext())
            res = new Contact(c);

        c.close();
        return res;
    }

    public Contact getContact(String lookupKey, Long deviceKey)
    {
        Uri lookupUri = lookupContactByLookup(lookupKey, deviceKey);
        // A missing key, the pair "-1"/-1 or no lookup URI yields the shared deleted-user
        // placeholder instead of null.
        if((lookupKey == null || (lookupKey.equals("-1") && deviceKey == -1)) || lookupUri == null) return nullContact;
        Cursor c =
                getContentResolver().query(
                        lookupUri, sContactsProjection, null, null,  null);
        // A lookup that finds no row also yields the placeholder.
        Contact res = nullContact;

        if (c.moveToNext())
            res = new Contact(c);

        c.close();
        return res;
    }

    private Uri lookupContactByLookup( String lookupKey, Long deviceKey){
        return ContactsContract.Contacts.getLookupUri(deviceKey,lookupKey);
    }

    /***
     * Fills the given contact with its raw contacts and their data rows
     *
     * @param contact a contact with only its ContactTable-data pointed to the name and number-data rows
     */
    public void fetchContactData(Contact contact) {
        //get all rawContacts
        Cursor cRawContent = getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI,
                null,
                "contact_id = ?", new String[]{
                        Long.toString(contact.getOriginID())},
                null);

        String[] projection = new ContactDataTable().getProjection();

        // Each raw contact is filled with its own data rows before it is added to the contact.
        while (cRawContent.moveToNext()) {
            RawContact rawContact = new RawContact(cRawContent);

            long rawContactID = rawContact.getRawContactID();

            Cursor cData = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    projection,
                    String.format("%s = ?", ContactsContract.Data.RAW_CONTACT_ID),
                    new String[]{Long.toString(rawContactID)},
                    null);


            while (cData.moveToNext()) {
                rawContact.addContactData(new ContactData(cData));
            }
            cData.close();

            contact.addRawContact(rawContact);
        }

        cRawContent.close();
    }




    /**
     * Deletes all RawContacts that belong to this Contact from the phone. Ignores the dataset of this contact
     * @param c the contact that shall be deleted
     * @return true if anything was deleted, else no!
     */
    public boolean removeContact(Contact c) {
        int rows = 0;
        long id = c.getOriginID();
        String key = c.getLookupKey();
        // The contact is read again by id so the lookup key used for deletion is the one currently
        // stored on the device.
        Contact currentContact = getContact(id);
        if (currentContact == null) return false;

        currentContact.getOriginID();
        key = currentContact.getLookupKey();

        try {
            Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;

            // The raw contact ids come from the passed contact, not from the freshly read one.
            for (RawContact rawContact : c.getRawContacts()) {
                long rawContactID = rawContact.getRawContactID();

                rows += getContentResolver().delete(rawContactUri,
                        ContactsContract.RawContacts._ID + " = ?",
                        new String[]{String.valueOf(rawContactID)});
            }

            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, key);

            // Finally removes the aggregate contact through its lookup URI; its row count adds to
            // the total.
            rows += getContentResolver().delete(contactUri, null, null);

        } catch (Exception e) {
            //do nothing
        }

        return rows > 0;
    }

    /**
     * Creates a new contact on the phone
     * @param rawContact
     * @return Pair<Contact-ID, RawContact-ID>
     */
    private Pair<Long,Long> createNewContact(RawContact rawContact){

        // -1 as reference id means no existing contact; the provider creates and aggregates one,
        // whose id is then read back.
        long rawID = addRawContact(rawContact, -1);

        Cursor cContact = getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts.CONTACT_ID},
                String.format(" %s = ?", ContactsContract.RawContacts._ID),
                new String[]{String.valueOf(rawID)},
                null
        );

        rawContact.setRawContactID(rawID);

        // Stays -1 when the raw contact was not inserted or has no contact yet; callers treat this
        // as failure.
        long id = -1;
        if (cContact.moveToNext())
            id = cContact.getLong(0);

        cContact.close();

        return new Pair<Long, Long>(id, rawID);
    }

    /**
     * Inserts the given RawContact together with all its ContactData-rows into the database
     *
     * @param rawContact  the RawContact which shall be added to the phone
     * @param referenceID the id that references the contact which contains this rawContact
     * @return the id of the new raw contact, or -1 on failure
     */
    public long addRawContact(RawContact rawContact, long referenceID) {

        long rawContactID = -1;

        rawContact.setContactID(referenceID);

        // If either account field is empty both are cleared, so a raw contact never carries only
        // half an account.
        if(rawContact.getAccountName().length() == 0 || rawContact.getAccountType().length() == 0){
            rawContact.setAccountName("");
            rawContact.setAccountType("");
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        ContentValues contentValues = rawContact.toContentValues();
        // The old id is dropped so the provider assigns a new one on insert.
        contentValues.remove(ContactsContract.RawContacts._ID);
        operations.add(
                ContentProviderOperation.newInsert(
                        ContactsContract.RawContacts.CONTENT_URI).withValues(contentValues).build());

        for (ContactData contactData : rawContact.getContactData()) {

            Log.info("ContentType :"+contactData.getMIMEType(),getClass().getName());
            operations.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                            .withValues(contactData.toContentValues())
                            .build());
        }




        try {
            ContentProviderResult[] result = getContentResolver().applyBatch(ContactsContract.AUTHORITY,operations);
            if (result.length == 0) {
                return -1;
            }
            // The raw contact id is taken from the first result, which belongs to the raw contact
            // insert.
            rawContactID = ContentUris.parseId(result[0].uri);
        } catch(OperationApplicationException e)
        {
            Log.error("Failure to restore :\r\n" + e + "\r\n Succesfull inserts: " + Integer.toString(e.getNumSuccessfulYieldPoints()), getClass().getName());
        } catch (RemoteException e) {
            Log.error(getClass().getName(), "Failure to restore :\r\n" + e, getClass().getName());
        }

        // On a failed batch the id stays -1 and is stored on the raw contact as such.
        rawContact.setRawContactID(rawContactID);

        return rawContactID;
    }

    /**
     * For each RawContact in the given contact, a new RawContact is created and its ContactData-rows are added
     *
     * @param contact the Contact which's data shall be added to the phone
     * @return Pair of the contact's id and lookup key, or null on failure
     */
    public Pair<Long, String> addContact(Contact contact) {
        return addContact(contact, false, null);
    }

    /**
     * For each RawContact in the given contact, a new RawContact is created and its ContactData-rows are added
     *
     * @param contact the Contact which's data shall be added to the phone
     * @return Pair of the contact's id and lookup key, or null on failure
     */
    public Pair<Long, String> addContact(Contact contact, boolean isPrivateContact, PrivacyDB dataSource) {
        // Works on a copy, so polling the first raw contact leaves the contact's own list
        // unchanged.
        LinkedList<RawContact> rawContacts = new LinkedList<>(contact.getRawContacts());

        long id;
        long rawID;

        Pair<Long,Long> contactIDs = new Pair<>(-1l,-1l);
        RawContact firstContact = rawContacts.poll();
        if (firstContact == null) return null;

        // Private contacts are moved into the app's account; the former account is written to the
        // PrivacyDB so it can be restored later. dataSource must not be null in this case.
        if(isPrivateContact && firstContact != null){

            String oldACType = firstContact.getAccountType();
            String oldACName = firstContact.getAccountName();

            firstContact.setAccountType(s_accountType);
            firstContact.setAccountName(s_accountName);

            contactIDs = createNewContact(firstContact);

            ContactAccountOrigin cao = new ContactAccountOrigin();
            cao.setRawContactID(contactIDs.second);
            cao.setAccountName(oldACName);
            cao.setAccountType(oldACType);
            dataSource.addContactOrigin(cao);

        }
        else {
            contactIDs = createNewContact(firstContact);
        }

        // Without a contact id from the first raw contact the further raw contacts are not
        // inserted.
        if(contactIDs == null || contactIDs.first == -1) return null;

        id = contactIDs.first;

        // The remaining raw contacts are attached to the contact created for the first one.
        for(RawContact c : rawContacts){
            if(isPrivateContact){

                String oldACType = c.getAccountType();
                String oldACName = c.getAccountName();

                c.setAccountType(s_accountType);
                c.setAccountName(s_accountName);
                rawID = addRawContact(c,id);

                ContactAccountOrigin cao = new ContactAccountOrigin();
                cao.setRawContactID(rawID);
                cao.setAccountName(oldACName);
                cao.setAccountType(oldACType);
                dataSource.addContactOrigin(cao);
            }
            else {
                rawID = addRawContact(c, id);
            }
        }

        if(contact.getDisplayName()!= null && contact.getDisplayName().length()>0){
            ContentValues values = contact.toContentValues();
            ContentValues update =  new ContentValues();

            // Only these contact-level options are copied from the source contact onto the new
            // one.
            String[] updateParams = new String[]{
                    ContactsContract.RawContacts.TIMES_CONTACTED,
                    ContactsContract.RawContacts.LAST_TIME_CONTACTED,
                    ContactsContract.RawContacts.STARRED,
                    ContactsContract.RawContacts.CUSTOM_RINGTONE,
                    ContactsContract.RawContacts.SEND_TO_VOICEMAIL
            };

            for(String s  : updateParams){
                update.put(s,values.getAsString(s));
            }
            if(getContentResolver() != null)
                getContentResolver().update(
                        ContactsContract.Contacts.CONTENT_URI,
                        update,
                        String.format(
                                "%s = ?", ContactsContract.Contacts._ID),
                        new String[]{String.valueOf(contactIDs.first)}
                );
        }

        Cursor cContact = getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.LOOKUP_KEY},
                String.format("%s = ?", ContactsContract.Contacts._ID),
                new String[]{String.valueOf(contactIDs.first)},
                null
        );
        // Stays empty if the new contact cannot be read back.
        String key = "";

        contact.setContactID(contactIDs.first);

        if (cContact.moveToNext())
            key = cContact.getString(0);

        cContact.close();

        return new Pair<>(contactIDs.first,key);
    }

    public Contact getNullContact()
    {
        return nullContact;
    }
}
