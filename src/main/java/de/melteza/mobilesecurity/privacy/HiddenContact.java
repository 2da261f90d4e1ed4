/*
 * Holds one row of the hidden contact table: contact id, lookup key, the remove-from-store and
 * suppress flags, a profile id and the row id. It is built either from a cursor or from values,
 * and turned back into ContentValues for writing. getContact resolves the full Contact and caches
 * it, reading a PrivacyDB backup when the contact is removed from the store and ContactStore
 * otherwise. Every setter except setLookupKey clears that cache.
 */
package de.melteza.mobilesecurity.privacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.contacts.Contact;
import de.melteza.mobilesecurity.contacts.ContactStore;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

public class HiddenContact {

	long m_id;
	long m_contactID;
	String m_lookupKey;
	boolean m_removeFromStore;
	boolean m_suppresCommunication;
	/**
	 * Cache filled by getContact and reset to null by the setters.
	 */
	Contact m_contact;

	int mProfileId;

	public int getProfileId() {
		return mProfileId;
	}

	public void setProfileId(int mProfileId) {
		this.mProfileId = mProfileId;
		m_contact = null;
	}

	public long getID() {
		return m_id;
	}

	public void setID(final long id) {
		m_id = id;
		m_contact = null;
	}

	public long getContactID() {
		return m_contactID;
	}

	public void setContactID(final long contactID) {
		m_contactID = contactID;
		m_contact = null;
	}

	public String getLookupKey() {
		return m_lookupKey;
	}

	public void setLookupKey(final String lookupKey) {
		m_lookupKey = lookupKey;
	}

	public boolean isRemoveFromStore() {
		return m_removeFromStore;
	}

	public void setRemoveFromStore(final boolean removeFromStore) {
		m_removeFromStore = removeFromStore;
		m_contact = null;
	}

	public boolean isSuppresCommunication() {
		return m_suppresCommunication;
	}

	public void setSuppresCommunication(final boolean suppresCommunication) {
		m_suppresCommunication = suppresCommunication;
		m_contact = null;
	}

	public HiddenContact(Cursor c) {
		// The cursor must already sit on a row; every column is read by name.
		m_lookupKey = c.getString(c.getColumnIndex(HiddenContactTable.Columns.LOOKUP_KEY));
		m_contactID = c.getLong(c.getColumnIndex(HiddenContactTable.Columns.CONTACT_ID));
		m_removeFromStore = c.getInt(c.getColumnIndex(HiddenContactTable.Columns.REMOVE_FROM_STORE)) == 1;
		m_suppresCommunication = c.getInt(c.getColumnIndex(HiddenContactTable.Columns.SUPPRESS_COMMUNICATION)) == 1;
		try
		{
			// If reading the profile id throws, it falls back to 0 with an info log instead of
			// failing.
			mProfileId = c.getInt(c.getColumnIndex(HiddenContactTable.Columns.PROFILE_ID));
			} catch (Exception e) {
			mProfileId = 0;
			Log.info(e.toString(), getClass().getName());
		}
		// The row id comes from a column literally named "id", not from a HiddenContactTable
		// constant.
		m_id = c.getLong(c.getColumnIndex("id"));
	}

	public HiddenContact(String lookupKey, long contactID, boolean removeFromStore, boolean suppressCommunication, int profileID) {
		m_lookupKey = lookupKey;
		m_contactID = contactID;
		m_removeFromStore = removeFromStore;
		m_suppresCommunication = suppressCommunication;
		// Objects built from values get row id -1.
		m_id = -1;
		mProfileId = profileID;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues(4);
		values.put(HiddenContactTable.Columns.LOOKUP_KEY, m_lookupKey);
		values.put(HiddenContactTable.Columns.CONTACT_ID, m_contactID);
		values.put(HiddenContactTable.Columns.REMOVE_FROM_STORE, m_removeFromStore);
		values.put(HiddenContactTable.Columns.SUPPRESS_COMMUNICATION, m_suppresCommunication);
		values.put(HiddenContactTable.Columns.PROFILE_ID, mProfileId );
		return values;
	}

	public Pair<Long, String> getLookupPair() {
		return new Pair<>(m_contactID, m_lookupKey);
	}

	/**
	 * Reads the contact from the (Android) contact store. If the contact is
	 * hidden (@see isRemoveFromStore) the information is taken from the
	 * internal backup instead. The fetched contact is cached and returned
	 * directly on later calls.
	 * 
	 * @param ctx
	 *            The context to use when reading the contact.
	 * @return The contact that is associated with this object
	 */
	public Contact getContact(final Context ctx) {
		if (m_contact != null)
			return m_contact;
		if (this.isRemoveFromStore()) {
			PrivacyDB db = null;
			// A corporate profile reads the backup for this object's profile id; any other profile
			// uses the default PrivacyDB.
			if (new MobileSecurityPreferences(ctx).getProfileType() == Profile.Types.CORPORATE) {
				db = new PrivacyDB(ctx, getProfileId());
			}
			if(db == null){
				db = new PrivacyDB(ctx);
			}
			m_contact = db.getContact(getContactID());
			// The database is closed right after the single read.
			db.getWritableDatabase().close();
			return m_contact;
		}
		ContactStore store = new ContactStore(ctx);
		// The contact is looked up by both lookup key and contact id, then its details are loaded
		// before caching.
		Contact contact = store.getContact(getLookupKey(), getContactID());
		store.fetchContactData(contact);
		m_contact = contact;
		return m_contact;
	}
}
