package de.melteza.mobilesecurity.contacts;

import android.provider.ContactsContract;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.Table;

/**
 * Describes the contacts table (a copy of the system contacts' own columns), with column names
 * taken from the constants in Columns.
 */
public class ContactTable extends Table {

    /**
     * Table name used for the contacts copy. Column names come from ContactsContract.Contacts, so
     * they match the system provider's own columns.
     */
    public static final String TABLE_NAME = "contacts";

    public static class Columns {
        /**
         * CONTACT_ID is the only column marked INTEGER here.
         */
        @Column.Type(Column.ColumnType.INTEGER)
        public static final String CONTACT_ID = ContactsContract.Contacts._ID;
        public static final String LOOKUP_KEY = ContactsContract.Contacts.LOOKUP_KEY;
        public static final String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
        public static final String CUSTOM_RINGTONE = ContactsContract.Contacts.CUSTOM_RINGTONE;
        public static final String SEND_TO_VOICEMAIL = ContactsContract.Contacts.SEND_TO_VOICEMAIL;
        public static final String STARRED = ContactsContract.Contacts.STARRED;
    }

    /**
     * Static, so the projection is built on the first call by any instance and then shared by all
     * of them.
     */
    private static String[] projection;

    public ContactTable() {
        super(TABLE_NAME);
    }

    @Override
    public String[] getProjection() {
        if (projection == null) {
            projection = super.getProjection();
        }
        return projection;
    }

    @Override
    public Column[] getColumns() {
        // The nested Columns class is passed in. Its constants are the column names the class
        // comment refers to.
        return extractColumns(Columns.class);
    }
}
