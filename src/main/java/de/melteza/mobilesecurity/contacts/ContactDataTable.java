package de.melteza.mobilesecurity.contacts;

import android.provider.ContactsContract.Data;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.Table;

/**
 * Describes the contacts_data table (a copy of the system contacts' data rows), with column names
 * taken from the constants in Columns. DATA15 holds the photo blob.
 */
public class ContactDataTable extends Table {

    public static final String TABLE_NAME = "contacts_data";

    /**
     * Every constant here becomes a column; the annotation gives the type where one is set, an
     * integer for RAW_CONTACT_ID and a blob for DATA15.
     */
    public static class Columns {
        @Column.Type(Column.ColumnType.INTEGER)
        public static final String RAW_CONTACT_ID = Data.RAW_CONTACT_ID;
        public static final String MIMETYPE = Data.MIMETYPE;
        public static final String DATA1 = Data.DATA1;
        public static final String DATA2 = Data.DATA2;
        public static final String DATA3 = Data.DATA3;
        public static final String DATA4 = Data.DATA4;
        public static final String DATA5 = Data.DATA5;
        public static final String DATA6 = Data.DATA6;
        public static final String DATA7 = Data.DATA7;
        public static final String DATA8 = Data.DATA8;
        public static final String DATA9 = Data.DATA9;
        public static final String DATA10 = Data.DATA10;
        public static final String DATA11 = Data.DATA11;
        public static final String DATA12 = Data.DATA12;
        public static final String DATA13 = Data.DATA13;
        public static final String DATA14 = Data.DATA14;
        @Column.Type(Column.ColumnType.BLOB)
        public static final String DATA15 = Data.DATA15;
        public static final String SYNC1 = Data.SYNC1;
        public static final String SYNC2 = Data.SYNC2;
        public static final String SYNC3 = Data.SYNC3;
        public static final String SYNC4 = Data.SYNC4;
    }

    /**
     * Shared by every instance and built on first use; the columns are fixed by Columns.
     */
    private static String[] projection;

    public ContactDataTable() {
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
        // Read from the constants of Columns, so a constant added there adds a column.
        return extractColumns(Columns.class);
    }
}
