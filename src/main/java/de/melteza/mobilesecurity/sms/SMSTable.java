/*
 * Describes the provider's "sms" table for the Table base class. getColumns passes the nested
 * Columns class to extractColumns, so its constants are the column list. The projection comes from
 * the base class and is cached in a static field on first use.
 */
package de.melteza.mobilesecurity.sms;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.Table;

public class SMSTable extends Table
{

    public static final String TABLE_NAME = "sms";
    /**
     * Shared by all instances; filled on the first getProjection call and reused afterwards.
     */
    private static String[] s_projection;

    /**
     * Column names of the SMS content provider; SMSStore uses ADDRESS and THREADID directly in its
     * queries.
     */
    public static class Columns
    {
        public static final String READ = "read";

        public static final String STATUS = "status";

        public static final String TYPE = "type";

        public static final String REPLYPATHPRESENT = "reply_path_present";

        public static final String THREADID = "thread_id";

        public static final String DATE = "date";

        public static final String ADDRESS = "address";

        public static final String PROTOCOL = "protocol";

        public static final String BODY = "body";

        public static final String LOCKED = "locked";

        public static final String SERVICECENTER = "service_center";

    }

    public SMSTable()
    {
        super(TABLE_NAME);
    }

    @Override
    public Column[] getColumns()
    {

        return extractColumns(Columns.class);
    }

    @Override
    public String[] getProjection()
    {
        if (s_projection == null)
        {
            // Computed by the base class once and then returned from the cache for every instance.
            s_projection = super.getProjection();
        }
        return s_projection;
    }

}
