/*
 * Stores the app's hidden contacts, hidden phone numbers and the SMS, call-log, contact and
 * account-origin rows tied to them, all in one SQLite file whose name each constructor picks.
 * Hidden entries are written by addContactToHide and addNumberToHide. getHiddenNumbers and
 * getSuppressedNumbers turn those entries into phone-number lists, and callers pass those lists
 * back into getSMS, getStoredCalls, removeSMS, removeCalls and the mark-read methods. Contacts are
 * kept as a tree: a contacts row, its raw_contacts rows, and their contacts_data rows. saveContact
 * writes that tree top-down, and getContactFromID and getStoredContacts read it back the same way.
 */
package de.melteza.mobilesecurity.privacy;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.PhoneNumberUtils;
import android.util.Pair;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.contacts.Contact;
import de.melteza.mobilesecurity.contacts.ContactData;
import de.melteza.mobilesecurity.contacts.ContactDataTable;
import de.melteza.mobilesecurity.contacts.ContactStore;
import de.melteza.mobilesecurity.contacts.ContactTable;
import de.melteza.mobilesecurity.contacts.RawContact;
import de.melteza.mobilesecurity.contacts.RawContactTable;
import de.melteza.mobilesecurity.database.Database;
import de.melteza.mobilesecurity.database.Table;
import de.melteza.mobilesecurity.sms.SMS;
import de.melteza.mobilesecurity.sms.SMSTable;

import java.util.ArrayList;
import java.util.List;

public class PrivacyDB extends Database {

  private static final int DATABASE_VERSION = 3;
  private static final int DATABASE_VERSION_NUMBER_NORMALIZE = 3;

  /**
   * Scans all device accounts for one whose type equals the account_type string resource, ignoring
   * case. Only when none matches does it add one, named after the app name, with no password and
   * no user data. Calling it again once the account exists does nothing.
   */
  public static void checkAccount(final Context context) {
    final AccountManager mgr = AccountManager.get(context);
    final Account[] accounts = mgr.getAccounts();
    boolean accountFound = false;

    for (final Account acc : accounts) {
      if (acc.type.equalsIgnoreCase(context.getString(R.string.account_type))) {
        accountFound = true;
        break;
      }
    }

    if (!accountFound) {
      if (mgr.addAccountExplicitly(new Account(context.getString(R.string.app_name), context.getString(R.string.account_type)), null, null)) {
        Log.debug("Added Acme Account", PrivacyDB.class.getName());
      } else {
        Log.debug("Could not add Acme Account", PrivacyDB.class.getName());
      }
    }
  }

  public PrivacyDB(final Context context) {
    super(context);
    m_databaseName = "privacy.db";
  }

  ;

  public PrivacyDB(final Context context, final String databaseName) {
    super(context);
    m_databaseName = databaseName;
  }

  ;

  /**
   * Account 0 keeps the default file name; any other value gets its own file, for example 5 gives
   * "privacy_5.db".
   */
  public PrivacyDB(final Context context, final int m_account) {
    super(context);
    if (m_account == 0) {
      m_databaseName = "privacy.db";
    } else {
      m_databaseName = String.format("privacy_%d.db", m_account);
    }
  }

  /**
   * Table definitions handed to the base Database class for this file; SMSTable, ContactTable,
   * RawContactTable and ContactDataTable come from other packages.
   */
  @Override
  protected Table[] getTables() {
    return new Table[]{new SMSTable(), new HiddenContactTable(), new ContactTable(), new RawContactTable(), new ContactDataTable(), new CallsTable(), new HiddenNumberTable(), new ContactAccountOrigin.Table(), new MmsAddressTable(), new MmsCommunicationTable(), new MmsContactProfileTable(), new MmsContactTable(), new MmsOrganisationTable()};
  }

  /**
   * The base upgrade runs first. Number normalization then runs only for files older than version
   * 3. Each distinct stored value is rewritten by one UPDATE, so every row sharing that value
   * changes together.
   */
  @Override
  protected void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {

    super.onUpgrade(database, oldVersion, newVersion);
    if (oldVersion < DATABASE_VERSION_NUMBER_NORMALIZE) {
      String old_num, new_num;
      Cursor cursor = database.rawQuery("select distinct address from  sms", null);
      while (cursor.moveToNext()) {
        old_num = cursor.getString(0);
        new_num = PrivacyPreferences.normalizeNumber(old_num, getContext());
        database.execSQL("UPDATE sms SET address = ? WHERE address = ?", new Object[]{new_num, old_num});
      }
      cursor.close();

      cursor = database.rawQuery("select distinct number from  calllog", null);
      while (cursor.moveToNext()) {
        old_num = cursor.getString(0);
        new_num = PrivacyPreferences.normalizeNumber(old_num, getContext());
        database.execSQL("UPDATE calllog SET number = ? WHERE number = ?", new Object[]{new_num, old_num});
      }
      cursor.close();
    }
  }

  @Override
  protected int getDatabaseVersion() {
    return DATABASE_VERSION;
  }

  @Override
  protected String getDatabaseName() {
    return m_databaseName;
  }

  /**
   * Resolves each stored hidden-contact entry to a live contact through ContactStore, using its
   * lookup key and ID. Entries that no longer resolve are skipped. When the resolved origin ID or
   * lookup key differs from the stored pair, the hidden_contact row is rewritten, so later lookups
   * use the new pair.
   */
  public List<Contact> getHiddenContacts() {
    final List<HiddenContact> contacts = getContactsToHide();
    final List<Contact> ret = new ArrayList<>(contacts.size());

    final ContactStore store = new ContactStore(getContext());

    for (final HiddenContact hiddenContact : contacts) {

      final String lookUpKey = hiddenContact.getLookupKey();
      final Long id = hiddenContact.getContactID();

      final Contact contact = store.getContact(lookUpKey, id);
      if (contact == null) {
        continue;
      }
      if (contact.getOriginID() != id || contact.getLookupKey() != lookUpKey) {
        updateHiddenContact(new Pair<>(id, lookUpKey), new Pair<Long, String>(contact.getOriginID(), contact.getLookupKey()));
      }
      ret.add(contact);

    }
    return ret;
  }

  public List<HiddenContact> getContactsToHide() {
    final SQLiteDatabase db = getReadableDatabase();

    final Cursor cursor = db.query("hidden_contact", null, null, null, null, null, null);

    final List<HiddenContact> ret = new ArrayList<>(Math.max(cursor.getCount(), 1));

    while (cursor.moveToNext()) {
      ret.add(new HiddenContact(cursor));
    }

    cursor.close();
    return ret;
  }

  public List<HiddenNumber> getNumbersToHide() {
    final SQLiteDatabase db = getReadableDatabase();

    final Cursor cursor = db.query("hidden_numbers", null, null, null, null, null, null);

    final List<HiddenNumber> ret = new ArrayList<HiddenNumber>(cursor.getCount());

    while (cursor.moveToNext()) {
      ret.add(new HiddenNumber(cursor));
    }
    cursor.close();
    return ret;
  }

  /**
   * Inserts the contact, then each raw contact with the new contact row ID, then each data row
   * with its raw contact's new row ID. The insert order matters because each child needs its
   * parent's generated ID. The raw contact objects passed in are changed: they receive both IDs.
   */
  private long saveContact(final Contact contact, final SQLiteDatabase db) {
    final long contactID = db.insert("contacts", null, contact.toContentValues());
    for (final RawContact rawContact : contact.getRawContacts()) {
      rawContact.setContactID(contactID);
      final long rawContactId = db.insert("raw_contacts", null, rawContact.toContentValues());
      rawContact.setID(rawContactId);
      for (final ContactData data : rawContact.getContactData()) {
        data.setRawContactID(rawContactId);
        db.insert("contacts_data", null, data.toContentValues());
      }
    }

    return contactID;
  }

  public long saveContact(final Contact contact) {
    return saveContact(contact, getWritableDatabase());
  }

  /**
   * All inserts share one transaction, so a batch commits together. The returned IDs are in the
   * same order as the input list.
   */
  public List<Long> saveContacts(final List<Contact> contacts) {
    final SQLiteDatabase db = getWritableDatabase();
    final List<Long> ret = new ArrayList<>(contacts.size());
    db.beginTransaction();
    for (final Contact contact : contacts) {
      ret.add(saveContact(contact, db));
    }
    db.setTransactionSuccessful();
    db.endTransaction();

    return ret;
  }

  /**
   * Rebuilds every stored contact with its raw contacts and data rows. After reading, it deletes
   * all rows from contacts; raw_contacts and contacts_data are not deleted here. That delete is
   * why it opens the writable database.
   */
  public List<Contact> getStoredContacts() {
    final SQLiteDatabase db = getWritableDatabase();

    final Cursor contactsCursor = db.query("contacts", null, null, null, null, null, null);
    final List<Contact> ret = new ArrayList<>(contactsCursor.getCount());

    while (contactsCursor.moveToNext()) {
      final Contact contact = new Contact(contactsCursor);

      final long contactRowId = contactsCursor.getLong(contactsCursor.getColumnIndex("id"));

      final Cursor rawCursor = db.query("raw_contacts", null, String.format("%s = ?", "contact_id"), new String[]{Long.toString(contactRowId)}, null, null, null);
      while (rawCursor.moveToNext()) {
        final RawContact rawContact = new RawContact(rawCursor);

        final long rawContactRowId = rawCursor.getLong(contactsCursor.getColumnIndex("id"));

        final Cursor dataCursor = db.query("contacts_data", null, String.format("%s = ?", "raw_contact_id"), new String[]{Long.toString(rawContactRowId)}, null, null, null);

        while (dataCursor.moveToNext()) {
          rawContact.addContactData(new ContactData(dataCursor));
        }
        dataCursor.close();
        contact.addRawContact(rawContact);
      }
      rawCursor.close();
      ret.add(contact);
    }
    contactsCursor.close();
    db.delete("contacts", null, null);

    return ret;
  }

  /**
   * Rewrites the lookup_key and contact_id of the row matching the old pair. The old pair's ID is
   * bound as text, in the order lookup key then ID.
   */
  public boolean updateHiddenContact(final Pair<Long, String> oldCombination,
                                     final Pair<Long, String> newCombination) {

    final SQLiteDatabase database = getWritableDatabase();

    final ContentValues contentValues = new ContentValues();

    contentValues.put("lookup_key", newCombination.second);
    contentValues.put("contact_id", newCombination.first);

    final int count = database.update("hidden_contact", contentValues,
        String.format(" %s = ? and %s = ?", "lookup_key", "contact_id"),
        new String[]{oldCombination.second, String.valueOf(oldCombination.first)});

    return count >= 0;
  }

  @SuppressWarnings("UnusedDeclaration")
  private List<Call> getStoredCalls() {
    final SQLiteDatabase db = getWritableDatabase();
    final Cursor cursor = db.query("calllog", null, null, null, null, null, null);
    final List<Call> ret = new ArrayList<>(cursor.getCount());
    while (cursor.moveToNext()) {
      ret.add(new Call(cursor));
    }
    cursor.close();
    db.delete("calllog", null, null);

    return ret;
  }

  /**
   * Reads the call log without deleting anything. It keeps a call when its number matches any
   * hidden number under PhoneNumberUtils.compare, which tolerates formatting differences. An empty
   * list gives an empty result.
   */
  public List<Call> getStoredCalls(final List<String> hiddenNumbers) {
    final SQLiteDatabase db = getWritableDatabase();
    final Cursor cursor = db.query("calllog", null, null, null, null, null, null);
    final int numberIndex = cursor.getColumnIndex("number");
    final List<Call> ret = new ArrayList<>(cursor.getCount());
    while (cursor.moveToNext()) {
      final String number = cursor.getString(numberIndex);
      for (final String hiddenNumber : hiddenNumbers) {
        if (PhoneNumberUtils.compare(hiddenNumber, number)) {
          ret.add(new Call(cursor));
          break;
        }
      }
    }
    cursor.close();

    return ret;
  }

  /**
   * Looks the contact up in ContactStore by ID. It returns null when a hidden_contact row already
   * has the same lookup key, so duplicates are not inserted. Otherwise it inserts a row and
   * returns it carrying the new row ID.
   */
  public HiddenContact addContactToHide(final long contactID, final int sourceType,
                                        final boolean suppressCommuncation, final boolean removeFromStore) {

    final SQLiteDatabase db = getWritableDatabase();
    final ContactStore store = new ContactStore(getContext());
    final Contact contact = store.getContact(contactID);

    final String lookupKey = contact.getLookupKey();
    @SuppressWarnings("unused") final
    long savedID = contact.getOriginID();

    Cursor c = db.query("hidden_contact", new String[]{"id"}, "lookup_key = ?", new String[]{lookupKey}, null, null, null);
    if (c.getCount() > 0) {
      c.close();
      return null;
    }
    c.close();

    final HiddenContact hiddenContact = new HiddenContact(lookupKey, contactID,
        removeFromStore, suppressCommuncation, sourceType);

    final long ID = db.insert("hidden_contact", null, hiddenContact.toContentValues());

    hiddenContact.setID(ID);
    return hiddenContact;
  }

  /**
   * The duplicate check compares the exact string, so "0171 1234" and "01711234" count as two
   * different entries.
   */
  public HiddenNumber addNumberToHide(final String phoneNumber, final boolean suppressCommuncation) {
    final HiddenNumber hiddenNumber = new HiddenNumber(phoneNumber, suppressCommuncation);
    final SQLiteDatabase db = getWritableDatabase();

    Cursor c = db.query("hidden_numbers", new String[]{"id"}, "number = ?", new String[]{phoneNumber}, null, null, null);
    if (c.getCount() > 0) {
      c.close();
      return null;
    }
    c.close();

    final long ID = db.insert("hidden_numbers", null, hiddenNumber.toContentValues());
    hiddenNumber.setID(ID);
    return hiddenNumber;
  }

  /**
   * Raw contacts and their data rows are deleted by the raw contact's local ID. The contact row
   * itself is deleted by its _id column, which holds the origin ID.
   */
  public void removeContact(final Contact contact) {
    final SQLiteDatabase db = getWritableDatabase();
    final long contactID = contact.getOriginID();
    for (final RawContact rawContact : contact.getRawContacts()) {

      db.delete("raw_contacts", "id = ?", new String[]{String.valueOf(rawContact.getID())});
      db.delete("contacts_data", "raw_contact_id= ?", new String[]{String.valueOf(rawContact.getID())});
    }
    //delete main contact finally
    db.delete("contacts", "_id = ?", new String[]{String.valueOf(contactID)});
  }

  /**
   * "_id" holds the contact's origin ID, while "id" is the local row ID used by getContact.
   */
  public Contact getContactFromOriginID(final long id) {
    return getContactFromID("_id", id);
  }

  public Contact getContact(final long id) {
    return getContactFromID("id", id);
  }

  /**
   * Walks two joins by hand. First it takes the first contacts_data row whose data2, cast to
   * integer, equals sourceId and whose data1 equals sourceType. It follows that row's
   * raw_contact_id to raw_contacts.contact_id, then loads the contact by that local ID. It returns
   * null if either step finds no row.
   */
  public Contact getContactFromSourceID(final long sourceId, final int sourceType) {
    final SQLiteDatabase db = getWritableDatabase();
    final Cursor c = db.query("contacts_data",
        new String[]{"data2", "data1", "raw_contact_id"},
        "CAST(data2 as INTEGER) = ? AND CAST(data1 as INTEGER) =  ?",
        new String[]{String.valueOf(sourceId), String.valueOf(sourceType)},
        null, null, null);
    if (c.moveToNext()) {
      final int rawContactID = c.getInt(2);
      c.close();
      final Cursor cursor = db.query("raw_contacts", new String[]{"contact_id"},
          "id = ?", new String[]{String.valueOf(rawContactID)}, null, null, null);
      if (cursor.moveToNext()) {
        final long id = cursor.getLong(0);
        cursor.close();
        return getContact(id);
      }

      cursor.close();
    } else {
      c.close();
      return null;
    }
    return null;
  }

  /**
   * id_column is formatted into the SQL text rather than bound, so only the two column names
   * passed by the callers above go there. Returns null when no contacts row matches; otherwise it
   * returns the contact with its raw contacts and data rows attached.
   */
  private Contact getContactFromID(final String id_column, final long id) {

    final SQLiteDatabase db = getWritableDatabase();

    final Cursor contactsCursor = db.query("contacts", null, String.format("%s = ?", id_column), new String[]{String.valueOf(id)}, null, null, null);

    Contact ret = null;

    if (contactsCursor.moveToNext()) {
      final Contact contact = new Contact(contactsCursor);

      ret = contact;

      final long contactRowId = contactsCursor.getLong(contactsCursor.getColumnIndex("id"));

      final Cursor rawCursor = db.query("raw_contacts", null, String.format("%s = ?", "contact_id"), new String[]{Long.toString(contactRowId)}, null, null, null);
      while (rawCursor.moveToNext()) {
        final RawContact rawContact = new RawContact(rawCursor);

        final long rawContactRowId = rawCursor.getLong(contactsCursor.getColumnIndex("id"));

        final Cursor dataCursor = db.query("contacts_data", null, String.format("%s = ?", "raw_contact_id"), new String[]{Long.toString(rawContactRowId)}, null, null, null);

        while (dataCursor.moveToNext()) {
          rawContact.addContactData(new ContactData(dataCursor));
        }
        dataCursor.close();
        contact.addRawContact(rawContact);
      }
      rawCursor.close();

    }
    contactsCursor.close();
    return ret;
  }

  /**
   * Changes only the two flags of the row with this local ID; its lookup key and contact ID stay
   * as they are.
   */
  public void updateHiddenContact(final long id, final boolean suppressCommunication,
                                  final boolean removeFromStore) {
    final ContentValues updateValues = new ContentValues();
    updateValues.put("remove_from_store", removeFromStore);
    updateValues.put("suppress_communcation", suppressCommunication);
    final SQLiteDatabase db = getWritableDatabase();
    db.update("hidden_contact", updateValues, "id = ?", new String[]{String.valueOf(id)});
  }

  /**
   * Same as the overload above, but it also replaces the stored contact_id with originId.
   */
  public void updateHiddenContact(final long id, final long originId, final boolean suppressCommunication,
                                  final boolean removeFromStore) {
    final ContentValues updateValues = new ContentValues();
    updateValues.put("remove_from_store", removeFromStore);
    updateValues.put("suppress_communcation", suppressCommunication);
    updateValues.put("contact_id", originId);
    final SQLiteDatabase db = getWritableDatabase();
    db.update("hidden_contact", updateValues, "id = ?", new String[]{String.valueOf(id)});
  }

  public void updateHiddenNumber(final long id, final boolean suppressCommuncation) {
    final ContentValues updateValues = new ContentValues();
    updateValues.put("suppress_communcation", suppressCommuncation);
    final SQLiteDatabase db = getWritableDatabase();
    db.update("hidden_numbers", updateValues, "id = ?", new String[]{String.valueOf(id)});
  }

  public HiddenContact getHiddenContact(final long id) {
    final SQLiteDatabase db = getReadableDatabase();
    final Cursor cursor = db.query("hidden_contact", null,
        "id = ?", new String[]{String.valueOf(id)}, null, null, null);
    HiddenContact ret = null;
    if (cursor.moveToNext()) {
      ret = new HiddenContact(cursor);
    }
    cursor.close();
    return ret;
  }

  /**
   * Returns matching messages newest first, because the query sorts by date descending before
   * filtering. Matching is loose, as in getStoredCalls.
   */
  public List<SMS> getSMS(final List<String> hiddenNumbers) {
    final SQLiteDatabase db = getReadableDatabase();
    final Cursor cursor = db.query("sms", null, null, null, null, null, "date DESC");
    final List<SMS> ret = new ArrayList<>();
    final int numberIndex = cursor.getColumnIndex("address");
    while (cursor.moveToNext()) {
      final String number = cursor.getString(numberIndex);
      for (final String hiddenNumber : hiddenNumbers) {

        if (PhoneNumberUtils.compare(hiddenNumber, number)) {
          ret.add(new SMS(cursor));
          break;
        }
      }
    }
    cursor.close();
    return ret;
  }

  public void removeSMS(final List<String> hiddenNumbers) {
    removeItemsById("sms", "address", hiddenNumbers);
  }

  public void removeCalls(final List<String> hiddenNumbers) {
    removeItemsById("calllog", "number", hiddenNumbers);
  }

  /**
   * Matching here is exact after normalization. Each stored value goes through normalizeNumber and
   * is looked up in hiddenNumbers after normalizeNumbers has been applied to that list. Matching
   * IDs are joined into one statement: with IDs 4 and 9 the text is "DELETE FROM sms WHERE id in (
   * 4,9,", and the last comma is then replaced, giving "( 4,9)".
   */
  private void removeItemsById(final String tableName, final String fieldName, final List<String> hiddenNumbers) {
    final SQLiteDatabase db = getWritableDatabase();
    final Cursor c = db.query(tableName, null, null, null, null, null, null);
    PrivacyPreferences.normalizeNumbers(hiddenNumbers, getContext());
    final int fieldIndex = c.getColumnIndex(fieldName);
    final int idIndex = c.getColumnIndex("id");
    final StringBuilder deleteStatement = new StringBuilder();
    deleteStatement.append("DELETE FROM ");
    deleteStatement.append(tableName);
    deleteStatement.append(" WHERE id in ( ");
    while (c.moveToNext()) {
      final String number = PrivacyPreferences.normalizeNumber(c.getString(fieldIndex), getContext());
      if (!hiddenNumbers.contains(number)) {
        continue;
      }
      deleteStatement.append(c.getString(idIndex));
      deleteStatement.append(",");
    }
    c.close();
    deleteStatement.setCharAt(deleteStatement.length() - 1, ')');
    db.execSQL(deleteStatement.toString());

  }

  public void removeContactToHide(final long id) {
    final SQLiteDatabase db = getWritableDatabase();

    db.execSQL("DELETE FROM hidden_contact WHERE id = ?", new String[]{String.valueOf(id)});
  }

  public void removeNumberToHide(final long id) {
    final SQLiteDatabase db = getWritableDatabase();
    db.execSQL("DELETE FROM hidden_numbers WHERE id = ?", new String[]{String.valueOf(id)});
  }

  /**
   * Collects phone numbers only from hidden contacts and hidden numbers flagged to suppress
   * communication. Contacts removed from the store are read from this database; the others are
   * read from ContactStore together with their data. A contact that cannot be found contributes
   * the numbers of store.getNullContact.
   */
  public List<String> getSuppressedNumbers() {
    final List<String> ret = new ArrayList<>();
    final ContactStore store = new ContactStore(getContext());
    for (final HiddenContact hiddenContact : getContactsToHide()) {
      if (!hiddenContact.isSuppresCommunication()) {
        continue;
      }
      Contact contact;
      if (hiddenContact.isRemoveFromStore()) {
        contact = getContact(hiddenContact.getContactID());
      } else {

        contact = store.getContact(hiddenContact.getLookupKey(), hiddenContact.getContactID());
        store.fetchContactData(contact);

      }

      if (contact == null) {
        contact = store.getNullContact();
      }

      ret.addAll(contact.getPhoneNumbers(getContext()));
    }

    final SQLiteDatabase DB = getReadableDatabase();

    // Hidden numbers are filtered by the suppress flag stored as 1.
    Cursor cursor = DB.query("hidden_numbers", new String[]{"number"}, "suppress_communcation = 1", null, null, null, null);

    while (cursor.moveToNext()) {
      ret.add(cursor.getString(0));
    }
    cursor.close();
    PrivacyPreferences.normalizeNumbers(ret, getContext());
    PrivacyPreferences.normalizeNumbers(ret, getContext());
    return ret;
  }

  /**
   * Unlike getSuppressedNumbers, this takes every hidden contact and number regardless of flags
   * and returns the numbers without normalizing them.
   */
  public List<String> getHiddenNumbers() {
    final List<String> ret = new ArrayList<>();

    final ContactStore store = new ContactStore(getContext());
    for (final HiddenContact hiddenContact : getContactsToHide()) {
      Contact contact;
      if (hiddenContact.isRemoveFromStore()) {
        contact = getContact(hiddenContact.getContactID());
      } else {
        contact = store.getContact(hiddenContact.getLookupKey(), hiddenContact.getContactID());
        store.fetchContactData(contact);
      }
      if (contact == null) {
        contact = store.getNullContact();
      }
      ret.addAll(contact.getPhoneNumbers(getContext()));
    }

    final SQLiteDatabase DB = getReadableDatabase();

    final Cursor cursor = DB.query("hidden_numbers", new String[]{"number"}, null, null, null, null, null);

    while (cursor.moveToNext()) {
      ret.add(cursor.getString(0));
    }
    cursor.close();
    return ret;
  }

  /**
   * Counts entries, not numbers: 2 hidden numbers plus 3 hidden contacts gives 5, however many
   * phone numbers those contacts have.
   */
  public long getHiddenCount() {
    final SQLiteDatabase db = getReadableDatabase();
    return DatabaseUtils.queryNumEntries(db, "hidden_numbers") + DatabaseUtils.queryNumEntries(db, "hidden_contact");
  }

  public void addContactOrigin(final ContactAccountOrigin contactAccountOrigin) {
    final SQLiteDatabase db = getWritableDatabase();
    db.insert("contact_account_origin", null, contactAccountOrigin.toContentValues());
  }

  /**
   * Never returns null: when no row matches the raw contact ID, it returns a ContactAccountOrigin
   * built with the no-argument constructor.
   */
  public ContactAccountOrigin getContactAccountOrigin(final long rawContactID) {
    final SQLiteDatabase db = getReadableDatabase();
    final Cursor c = db.query("contact_account_origin", null,
        "raw_contact_id= ?", new String[]{String.valueOf(rawContactID)}, null, null, null);
    ContactAccountOrigin ret = null;
    if (c.moveToNext()) {
      ret = new ContactAccountOrigin(c);
    }
    if (ret == null) {
      ret = new ContactAccountOrigin();
    }
    c.close();
    return ret;
  }

  public int countUnreadSMS() {
    final Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM sms WHERE read = 0 ", null);
    int ret = 0;
    if (cursor.moveToNext()) {
      ret = cursor.getInt(0);
    }
    cursor.close();
    return ret;
  }

  public int countMissedCalls() {
    final Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM calllog WHERE is_read = 0 ", null);
    int ret = 0;
    if (cursor.moveToNext()) {
      ret = cursor.getInt(0);
    }
    cursor.close();
    return ret;
  }

  /**
   * A row is deleted only when the raw contact ID, account type and account name all match.
   */
  public void removeContactAccountOrigin(final ContactAccountOrigin origin) {
    final SQLiteDatabase db = getWritableDatabase();

    db.delete("contact_account_origin", "raw_contact_id= ? AND account_type =  ? AND account_name =  ?",
        new String[]{String.valueOf(origin.getRawContactID()), origin.getAccountType(), origin.getAccountName()});
  }

  /**
   * Builds one placeholder per list item. For three items the text " address IN ( ?,?,?," becomes
   * " address IN ( ?,?,?)" once the last comma is replaced. With an empty list there is no comma
   * to replace, which is why markTableAsRead returns early.
   */
  private String inClauseFromList(final String field, final List<String> list) {
    final StringBuilder stringBuilder = new StringBuilder(String.format(" %s IN ( ", field));

    for (int i = 0; i < list.size(); i++) {
      stringBuilder.append("?");
      stringBuilder.append(",");
    }
    stringBuilder.setCharAt(stringBuilder.lastIndexOf(","), ')');
    return stringBuilder.toString();
  }

  /**
   * Sets readField to 1 on each row whose field equals one of the given values. The values are
   * bound as arguments in list order.
   */
  private void markTableAsRead(final String table, final String field, final String readField, final List<String> ids) {
    if (ids.isEmpty()) {
      return;
    }
    final String inClause = inClauseFromList(field, ids);

    final SQLiteDatabase db = getWritableDatabase();
    final ContentValues values = new ContentValues();

    values.put(readField, 1);

    db.update(table, values, inClause, ids.toArray(new String[ids.size()]));
  }

  /**
   * The given values are matched against the address column, so every message from a listed
   * address is marked read.
   */
  public void markSMSRead(final List<String> smsIDs) {
    markTableAsRead("sms", "address", "read", smsIDs);
  }

  /**
   * The given values are matched against the number column, so every call from a listed number is
   * marked read.
   */
  public void markCallsRead(final List<String> callIDs) {
    markTableAsRead("calllog", "number", "is_read", callIDs);
  }

  /**
   * Set by each constructor and returned by getDatabaseName.
   */
  private String m_databaseName;
}
