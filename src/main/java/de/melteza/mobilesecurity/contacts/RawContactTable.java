/*
 * Describes the raw_contacts table through column-name constants in Columns. The projection is
 * computed by the Table superclass on the first getProjection call and kept in a static field
 * shared by all instances. getColumns passes the Columns class to extractColumns.
 */
package de.melteza.mobilesecurity.contacts;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.Table;

public class RawContactTable extends Table{

    public static final String TABLE_NAME = "raw_contacts";

    /**
     * These constants are what extractColumns reads in getColumns.
     */
    public static class Columns{
        public static final String RAW_CONTACT_ID = "_id";
        public static final String CUSTOM_RINGTONE = "custom_ringtone";
        public static final String CONTACT_ID = "contact_id";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String ACCOUNT_TYPE = "account_type";
        public static final String SOURCE_ID = "sourceid";
        public static final String TIMES_CONTACTED = "times_contacted";
        public static final String LAST_TIME_CONTACTED = "last_time_contacted";
        public static final String SEND_TO_VOICEMAIL = "send_to_voicemail";
        public static final String STARRED = "starred";
    }

    /**
     * Filled on the first getProjection call and reused by every instance after that.
     */
    private static String[] projection;

    public RawContactTable() {
        super(TABLE_NAME);
    }


    @Override
    public String[] getProjection(){
        if(projection == null){
            projection = super.getProjection();
        }
        return projection;
    }


    @Override
    public Column[] getColumns() {
        return extractColumns(Columns.class);
    }
}
