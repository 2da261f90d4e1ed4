/*
 * Syncs one MDM contact item of one profile into either the Android contacts provider or the app's
 * private PrivacyDB store, depending on the item's visibility. write() first looks for a data row
 * whose DATA2 equals the profile id and DATA1 equals the item id. If none is found, it checks
 * PrivacyDB for a contact with that source id. Depending on where the contact lives and what
 * visibility is requested, it creates, updates, hides or restores the contact. Hiding moves the
 * contact into PrivacyDB, and restoring moves its stored SMS and calls back. Every rebuild of
 * contact rows goes through createRawContact, so the provider and PrivacyDB copies carry the same
 * data layout.
 */
package de.melteza.mobilesecurity.privacy.mms;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.util.Pair;
import android.util.SparseIntArray;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.contacts.Contact;
import de.melteza.mobilesecurity.contacts.ContactData;
import de.melteza.mobilesecurity.contacts.ContactStore;
import de.melteza.mobilesecurity.contacts.MMSIdentity;
import de.melteza.mobilesecurity.contacts.RawContact;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.Item;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.item.Address;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.item.Communication;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.item.Organisation;
import de.melteza.mobilesecurity.privacy.Call;
import de.melteza.mobilesecurity.privacy.HiddenContact;
import de.melteza.mobilesecurity.privacy.PrivacyDB;
import de.melteza.mobilesecurity.sms.SMS;
import de.melteza.mobilesecurity.sms.SMSStore;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writer for a single contact to the android ContentProvider
 */
public class ContactWriter {

    /**
     * MMS communication type to android type mapping
     */
    static final SparseIntArray s_phoneTypes = new SparseIntArray();
    static {
        // Keys are MMS communication types, and values are Android Phone or Email type constants.
        // Unmapped keys read back as 0 from SparseIntArray.get.
        s_phoneTypes.put(Communication.Types.FAX_PRIVATE, Phone.TYPE_FAX_HOME);
        s_phoneTypes.put(Communication.Types.FAX_WORK, Phone.TYPE_FAX_WORK);
        s_phoneTypes.put(Communication.Types.MOBILE, Phone.TYPE_MOBILE);
        s_phoneTypes.put(Communication.Types.PHONE_PRIVATE, Phone.TYPE_HOME);
        s_phoneTypes.put(Communication.Types.PHONE_WORK, Phone.TYPE_WORK);
        s_phoneTypes.put(Communication.Types.NONE, Phone.TYPE_OTHER);

        // Mail types share this table with phone types, and addCommunications decides by key
        // whether the mapped value is used as an Email or a Phone type.
        s_phoneTypes.put(Communication.Types.MAIL_PRIVATE, Email.TYPE_HOME);
        s_phoneTypes.put(Communication.Types.MAIL_WORK, Email.TYPE_WORK);

    }

    /**
     * Marking the caller as a sync adapter makes the provider delete raw contacts outright instead
     * of only flagging them as deleted for a later sync.
     */
    static final Uri s_rawContactDeleteUri = RawContacts.CONTENT_URI
            .buildUpon()
            .appendQueryParameter(
                    ContactsContract.CALLER_IS_SYNCADAPTER, "true")
            .build();
    /**
     * Context for access to the android system objects
     */
    Context m_context;
    /**
     * MDM Profile ID
     */
    private final int m_profileId;
    /**
     * MDM Contact
     */
    Item contactItem;
    /**
     * Account name
     */
    String m_accountName;
    /**
     * Account type
     */
    String m_accountType;
    /**
     * ContactStore for access to the ContentProvider
     */
    ContactStore m_contactStore;

    /**
     * Creates a writer for the given MDM contact of the given profile.
     */
    public ContactWriter(final Context context, Item contactItem, final int profileId){
        m_context = context;
        m_profileId = profileId;
        this.contactItem = contactItem;

        // Account name and type come from resources and are stamped on every raw contact this
        // class builds, so updateStore and updatePrivacyDB can find only their own rows by them.
        m_accountName = m_context.getString(R.string.app_name);

        m_accountType = m_context.getString(R.string.account_type);

        m_contactStore = new ContactStore(m_context);

        PrivacyDB.checkAccount(context);
    }

    /**
     * Decides among four paths: create new, update a contact held in PrivacyDB, update a visible
     * contact, or hide a provider contact. A SecurityException from the provider is handed to
     * MyUtil instead of being thrown.
     */
    public void write() {
        try{
            Log.debug("Writing Contact " + m_profileId + "-" + contactItem.getId(), this.getClass().getName());

            Contact androidContact = null;
            ContentResolver resolver = m_context.getContentResolver();
            PrivacyDB privacyDB = new PrivacyDB(m_context, m_profileId);
            // Matches on DATA2 = profile id and DATA1 = item id. Column index 2 in the result is
            // the raw contact id used below.
            Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                    new String[] { ContactsContract.Data.DATA2, ContactsContract.Data.DATA1, ContactsContract.Data.RAW_CONTACT_ID },
                    ContactsContract.Data.DATA2 + " = ? AND " + ContactsContract.Data.DATA1 + " =  ?",
                    new String[] { String.valueOf(m_profileId), String.valueOf(contactItem.getId()) }, null);

            int rawContactId = -1;

            // An empty cursor means the contact is not in the provider, so it is either brand new
            // or currently kept hidden in PrivacyDB.
            if(!cursor.moveToNext()) {
                Log.debug("No Contact in Store", this.getClass().getName());
                cursor.close();
                // PrivacyDB holds contacts moved out of the provider by a full hide, keyed by
                // profile and MDM source id.
                Contact privecyContact = privacyDB.getContactFromSourceID(m_profileId, contactItem.getId());
                if (privecyContact == null) {
                    Log.debug("No Contact in PDB", this.getClass().getName());
                    // A brand new contact is first written to the provider and only then hidden,
                    // so hideContact works on a contact with real provider ids.
                    androidContact = createNewContact();
                    // should be hidden?
                    if (contactItem.getVisibility() != Item.Visibilitys.VISIBLE) {
                        hideContact(androidContact, privacyDB);
                    }
                }
                else {
                    Log.debug("Updating PDB", this.getClass().getName());
                    // should not be hidden?
                    if (contactItem.getVisibility() != Item.Visibilitys.HIDDEN) {
                        // For any visibility other than HIDDEN, the hidden contact is moved back
                        // into the provider. The matching hide entry is looked up by the PrivacyDB
                        // contact id.
                        HiddenContact hiddenContact = null;
                        List<HiddenContact> hiddenList = privacyDB.getContactsToHide();
                        for (HiddenContact contact : hiddenList) {
                            if (contact.getContactID() == privecyContact.getID()) {
                                hiddenContact = contact;
                                break;
                            }
                        }

                        // The contact is added back before it is removed from PrivacyDB, so its
                        // data still exists somewhere if the add fails with an exception.
                        Pair<Long, String> idLookup = m_contactStore.addContact(privecyContact);
                        privacyDB.removeContact(privecyContact);

                        // should only communication be hidden?
                        if (contactItem.getVisibility() == Item.Visibilitys.COMMUNICATION_HIDDEN) {
                            // update hide flags and lookup key
                            privacyDB.updateHiddenContact(hiddenContact.getID(), true, false);
                            // Rebinds the hide entry from its old id and lookup pair to the new
                            // provider id and lookup key returned by addContact.
                            privacyDB.updateHiddenContact(hiddenContact.getLookupPair(), idLookup);
                        }
                        else {
                            // this contact shall no longer be hidden
                            privacyDB.removeContactToHide(hiddenContact.getID());
                            // With the hide entry gone, SMS and calls stored for this contact's
                            // numbers are written back to the system stores.
                            restoreCommunication(privecyContact, privacyDB);
                        }
                    }
                    else {
                        // Still fully hidden, so only the PrivacyDB copy is rebuilt from the new
                        // MDM data.
                        updatePrivacyDB(privecyContact, privacyDB);
                    }
                }
            }
            else {
                Log.debug("Contact in Store", this.getClass().getName());
                // The first matching data row decides which raw contact, and through it which
                // aggregate contact, is loaded.
                rawContactId = cursor.getInt(2);
                cursor.close();

                // Resolves the raw contact id to its aggregate contact id through the RawContacts
                // table.
                cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                        null,
                        ContactsContract.RawContacts._ID + " = ?",
                        new String[] { String.valueOf(rawContactId) }, null);

                if(cursor.moveToNext())	{
                    long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
                    Log.debug("Contact already known", this.getClass().getName());
                    androidContact = m_contactStore.getContact(contactId);
                    m_contactStore.fetchContactData(androidContact);
                    cursor.close();
                    // For a VISIBLE contact, the provider rows are refreshed, any hide entry for
                    // it is dropped, and communication held back earlier is restored.
                    if (contactItem.getVisibility() == Item.Visibilitys.VISIBLE) {
                        updateStore(androidContact);

                        HiddenContact hiddenContact = null;
                        List<HiddenContact> hiddenList = privacyDB.getContactsToHide();
                        for (HiddenContact contact : hiddenList) {
                            if (contact.getContactID() == androidContact.getOriginID()) {
                                hiddenContact = contact;
                                break;
                            }
                        }

                        if (hiddenContact != null) {
                            privacyDB.removeContactToHide(hiddenContact.getID());
                        }
                        restoreCommunication(androidContact, privacyDB);
                    }
                    else {
                        // Both HIDDEN and COMMUNICATION_HIDDEN go through hideContact, which only
                        // removes the contact from the provider for HIDDEN.
                        hideContact(androidContact, privacyDB);
                    }
                }
                else {
                    // A data row pointing at a raw contact that cannot be read back is only
                    // logged, and nothing is written.
                    cursor.close();
                    Log.error(String.format("CorporatePhonebook: can not find contact %d-%d", m_profileId, contactItem.getId()),
                            this.getClass().getName());
                }
            }
            // Closes the PrivacyDB connection opened during this write.
            privacyDB.getWritableDatabase().close();
        }
        catch(SecurityException se) {
            MyUtil.handleSecurityException(m_context, se.getMessage());
        }
    }

    /**
     * Moves SMS and calls that PrivacyDB holds for the contact's phone numbers back into the SMS
     * store and the call log, then deletes them from PrivacyDB.
     */
    private void restoreCommunication(Contact contact, PrivacyDB privacyDB) {
        try{
            List<String> numberList = contact.getPhoneNumbers(m_context);

            List<SMS> smsList = privacyDB.getSMS(numberList);

            List<Call> callList = privacyDB.getStoredCalls(numberList);

            SMSStore smsStore = new SMSStore(m_context);
            // The saves run before the removals below, so a SecurityException while writing skips
            // the removals and leaves the stored messages and calls in PrivacyDB.
            smsStore.saveSMS(smsList);

            // bulkInsert is skipped for an empty list. For example, three stored calls become
            // three ContentValues inserted in one call.
            if(callList.size() > 0) {
                ContentValues[] contentValues = new ContentValues[callList.size()];

                for(int i = 0; i < callList.size(); i ++)
                    contentValues[i] = callList.get(i).toContentValues();

                ContentResolver contentResolver = m_context.getContentResolver();
                contentResolver.bulkInsert(CallLog.Calls.CONTENT_URI, contentValues);
            }

            privacyDB.removeSMS(numberList);
            privacyDB.removeCalls(numberList);

        }
        catch(SecurityException se) {
            MyUtil.handleSecurityException(m_context, se.getMessage());
        }
    }

    /**
     * Records a hide entry for the contact. For HIDDEN it also copies the contact into PrivacyDB
     * and deletes its raw contacts from the provider. For COMMUNICATION_HIDDEN only the hide flags
     * are set.
     */
    private void hideContact(Contact androidContact, PrivacyDB privacyDB) {
        ContentResolver resolver = m_context.getContentResolver();

        // hideAll is true only for HIDDEN. COMMUNICATION_HIDDEN, or any other non-visible value,
        // keeps the contact in the provider.
        boolean hideAll = contactItem.getVisibility() == Item.Visibilitys.HIDDEN;
        HiddenContact hiddenContact = null;

        List<HiddenContact> contactsToHide = privacyDB.getContactsToHide();

        // Reuses an existing hide entry for this provider contact id, so repeated syncs do not add
        // duplicate entries.
        for(HiddenContact contact : contactsToHide) {
            if(contact.getContactID() == androidContact.getOriginID()) {
                hiddenContact = contact;
                break;
            }
        }

        if (hiddenContact == null) {
            hiddenContact = privacyDB.addContactToHide(androidContact.getOriginID(), m_profileId, true, hideAll);
        }

        // Sets the flags even on a reused entry, so a change between HIDDEN and
        // COMMUNICATION_HIDDEN takes effect.
        privacyDB.updateHiddenContact(hiddenContact.getID(), true, hideAll);

        if(hideAll) {
            // The lookup key is built from profile and item id. For example, profile 3 and item 42
            // give mms-3-42.
            String lookup = String.format(Locale.getDefault(), "mms-%d-%d", m_profileId, contactItem.getId());
            androidContact.setLookupKey(lookup);
            // The hide entry now points at the PrivacyDB id returned by saveContact rather than
            // the provider id.
            hiddenContact.setContactID(privacyDB.saveContact(androidContact));

            // Maps the old pair (provider id, old lookup key) to the new pair (PrivacyDB id, mms
            // lookup key).
            privacyDB.updateHiddenContact(new Pair<Long, String>(androidContact.getOriginID(), hiddenContact.getLookupKey()),
                    new Pair<Long, String>(hiddenContact.getContactID(), lookup));

            // Deletes each raw contact through the sync adapter URI only after the PrivacyDB copy
            // is saved, so the data is not lost between the two steps.
            for (RawContact rawContact : androidContact.getRawContacts()) {
                resolver.delete(s_rawContactDeleteUri, ContactsContract.RawContacts._ID + " = ?",
                        new String[] { String.valueOf(rawContact.getRawContactID()) });
            }
        }
    }

    /**
     * Rebuilds the data of the first raw contact of this account type whose source id matches
     * the MDM id. The old rows are deleted first, so the new ones replace them rather than adding
     * to them.
     */
    private void updatePrivacyDB(Contact contact, PrivacyDB privecyDB) {
        for (RawContact rawContact : contact.getRawContacts()) {
            if (m_accountType.equalsIgnoreCase(rawContact.getAccountType())
                    && String.valueOf(contactItem.getId()).equalsIgnoreCase(rawContact.getSourceID())) {
                long rawId = rawContact.getID();
                SQLiteDatabase writeDB = privecyDB.getWritableDatabase();
                // The old data rows are removed by raw contact id before rebuilding.
                writeDB.delete("contacts_data",
                        "raw_contact_id= ?",
                        new String[]{String.valueOf(rawId)});

                // Clearing the in-memory list stops createRawContact from appending the new data
                // to the old entries.
                rawContact.clearContactData();
                createRawContact(rawContact, contactItem);

                // Rewrites account name, type and source id on the existing raw contact row.
                writeDB.update("raw_contacts",
                        rawContact.toContentValues(),
                        "id = ?",
                        new String[]{String.valueOf(rawContact.getID())});

                // Each new data row gets the raw contact id before insert, because
                // createRawContact leaves it unset.
                for (ContactData data : rawContact.getContactData()) {
                    data.setRawContactID(rawContact.getID());
                    writeDB.insert("contacts_data", null, data.toContentValues());
                }

                // Stops after the first matching raw contact, so any further matches are left
                // unchanged.
                break;
            }
        }
    }

    /**
     * Builds a contact with one raw contact from the MDM item, stores it in the provider, and
     * returns the re-read contact with provider ids and data. If the re-read finds nothing, the
     * locally built contact is returned.
     */
    private Contact createNewContact() {
        Log.debug(String.valueOf(m_profileId), this.getClass().getName());

        Contact result = new Contact();
        RawContact rawContact = new RawContact();
        result.addRawContact(rawContact);
        createRawContact(rawContact, contactItem);

        // The returned pair's first value is passed as the id and its second as the lookup key to
        // getContact below.
        Pair<Long, String> idPair = m_contactStore.addContact(result);
        Contact temp = m_contactStore.getContact(idPair.second, idPair.first);

        if (temp != null) {
            m_contactStore.fetchContactData(temp);
            result = temp;
        }

        return result;
    }

    /**
     * Replaces all data rows of each raw contact that belongs to this account and carries the
     * item's id as source id with freshly built rows. Raw contacts from other accounts in the same
     * aggregate are left alone.
     */
    private void updateStore(Contact contact) {
        List<RawContact> contactList = contact.getRawContacts();
        ContentResolver resolver = m_context.getContentResolver();

        for(RawContact rawContact : contactList) {
            if(rawContact.getAccountName().equalsIgnoreCase(m_accountName) &&
                    rawContact.getAccountType().equalsIgnoreCase(m_accountType) &&
                    String.valueOf(contactItem.getId()).equalsIgnoreCase(rawContact.getSourceID())) {
                RawContact newRawCont = new RawContact();
                ArrayList<ContentProviderOperation> operations = null;

                // The new raw contact is used only as a container for data rows. The raw contact
                // row itself is kept, and only its data is replaced.
                createRawContact(newRawCont, contactItem);

                // The capacity is the number of data rows plus one for the delete. For example,
                // five data rows make six operations.
                operations = new ArrayList<ContentProviderOperation>(newRawCont.getContactData().size() + 1);
                // The delete is placed first in the batch, so the inserts that follow are not
                // removed with the old rows.
                operations.add(ContentProviderOperation
                        .newDelete(ContactsContract.Data.CONTENT_URI)
                        .withSelection(
                                ContactsContract.Data.RAW_CONTACT_ID + "= ?",
                                new String[] { String.valueOf(rawContact.getRawContactID()) }).build());

                // The new data rows are attached to the existing raw contact id.
                for (ContactData data : newRawCont.getContactData()) {
                    data.setRawContactID(rawContact.getRawContactID());
                    operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValues(data.toContentValues()).build());
                }

                try {
                    // Batch failures are logged and swallowed, so write() continues with
                    // hide-entry cleanup and restoring communication.
                    ContentProviderResult [] result = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    Log.debug(String.format(Locale.getDefault(), "Result is %d", result.length), this.getClass().getName());
                }
                catch(Exception e) {
                    Log.error(e.getMessage(), this.getClass().getName());
                }
            }
        }
    }

    /**
     * Fills the given RawContact from the given MDM contact.
     * @param rawContact android raw contact to fill
     * @param contactItem MDM contact
     */
    private void createRawContact(RawContact rawContact, Item contactItem) {
        rawContact.setAccountName(m_accountName);
        rawContact.setAccountType(m_accountType);
        // The source id is the MDM item id as a string. updateStore and updatePrivacyDB compare it
        // case-insensitively to find their own raw contacts.
        rawContact.setSourceID(String.valueOf(contactItem.getId()));
        addContactName(rawContact, contactItem);
        addOrganisations(rawContact, contactItem);
        addAddresses(rawContact, contactItem);
        addCommunications(rawContact, contactItem);
        addIdentifier(rawContact, contactItem);
    }

    /**
     * add mdm identifier to rawContact
     */
    private void addIdentifier(RawContact raw, Item item) {
        // Stores the item id and profile id together as one data row on the raw contact.
        MMSIdentity identity = new MMSIdentity(item.getId().intValue(), m_profileId);
        raw.addContactData(identity);
    }

    //region contact data amendment
    /**
     * Add Organisations to contact
     */
    private void addOrganisations(final RawContact contact, final Item item){
        List<Organisation> organisations = item.getOrganisation();

        // A null organisation list adds no rows. The same null check is used for addresses and
        // communications.
        if(organisations == null)
            return;

        for(Organisation organisation : organisations){
            ContactData contactData = new ContactData();
            contactData.setData(ContactsContract.CommonDataKinds.Organization.COMPANY, organisation.getName());
            // The MDM type value is stored as is, without mapping to an Android organization type.
            // The MDM id goes into SYNC1.
            contactData.setData(ContactsContract.CommonDataKinds.Organization.TYPE, organisation.getType().intValue());
            contactData.setMIMEType(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            contactData.setData(ContactsContract.Data.SYNC1, organisation.getId().intValue());
            contact.addContactData(contactData);
        }
    }
    /**
     * Add the contact name to contact
     */
    private void addContactName(final RawContact contact, final Item item){
        ContactData displayNameEntry = new ContactData();
        // Null names are replaced with empty strings on the item itself, so the display name never
        // contains the text null. For example, a null first name and last name Doe give the
        // display name " Doe".
        if (item.getLastName() == null) {
            item.setLastName("");
        }
        if (item.getFirstName() == null) {
            item.setFirstName("");
        }
        displayNameEntry.setData(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, String.format("%s %s", item.getFirstName(), item.getLastName()));
        displayNameEntry.setData(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, item.getLastName());
        displayNameEntry.setData(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, item.getFirstName());
        // Middle name and prefix are passed without a null check.
        displayNameEntry.setData(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, item.getMiddleName());
        displayNameEntry.setData(ContactsContract.CommonDataKinds.StructuredName.PREFIX, item.getNamePrefix());
        displayNameEntry.setData(ContactsContract.CommonDataKinds.StructuredName.SYNC1, item.getId().intValue());

        displayNameEntry.setMIMEType(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        contact.addContactData(displayNameEntry);
    }

    /**
     * Add communications (Mail, phone) to the Contact
     */
    private void addCommunications(final RawContact contact, final Item item){
        List<Communication> communications = item.getCommunication();

        // Each communication becomes one Email or Phone data row, with its MDM id in SYNC1.
        if(communications == null)
            return;

        for(Communication communication : communications) {
            ContactData contactData = new ContactData();
            Integer type = communication.getType();
            // Only the two mail types become Email rows. Every other type, including NONE, becomes
            // a Phone row.
            if (type == Communication.Types.MAIL_PRIVATE || type == Communication.Types.MAIL_WORK){
                // A type missing from s_phoneTypes maps to 0.
                contactData.setData(ContactsContract.CommonDataKinds.Email.TYPE, s_phoneTypes.get(type.intValue()));
                contactData.setData(ContactsContract.CommonDataKinds.Email.DATA, communication.getValue());
                contactData.setData(ContactsContract.Data.SYNC1, communication.getId().intValue());
                contactData.setMIMEType(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            }
            else {
                contactData.setData(ContactsContract.CommonDataKinds.Phone.TYPE, s_phoneTypes.get(type.intValue()));
                contactData.setData(ContactsContract.CommonDataKinds.Phone.NUMBER, communication.getValue());
                contactData.setData(ContactsContract.Data.SYNC1, communication.getId().intValue());
                contactData.setMIMEType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            }
            contact.addContactData(contactData);
        }
    }

    /**
     * Add addresses to contact
     */
    private void addAddresses(final RawContact contact, final Item item){
        List<Address> addresses = item.getAddress();

        // Each address becomes one structured postal row, and the MDM state is stored as the
        // region.
        if(addresses == null)
            return;

        for(Address address : addresses){
            ContactData contactData = new ContactData();
            contactData.setData(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address.getStreet());
            contactData.setData(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.getCity());
            contactData.setData(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, address.getPostOfficeBox());
            contactData.setData(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, address.getPostcode());
            contactData.setData(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, address.getCountry());
            contactData.setData(ContactsContract.CommonDataKinds.StructuredPostal.REGION, address.getState());
            contactData.setData(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD, address.getNeighbourhood());
            // The address type is stored as the raw MDM value, and the MDM address id goes into
            // SYNC1.
            contactData.setData(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, address.getType().intValue());
            contactData.setData(ContactsContract.Data.SYNC1, address.getId().intValue());
            contactData.setMIMEType(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
            contact.addContactData(contactData);
        }
    }
    //endregion



}
