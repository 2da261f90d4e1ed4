/*
 * Maps the sync intervals between preferences and a Common object: readCurrent reads both
 * intervals from preferences, and writeCurrent stores them back. The database-based read and write
 * forms use neither their database nor their configuration id.
 */
package de.melteza.mobilesecurity.mms.json.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Common;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

public class CommonProxy {

    Common common;
    Context context;

    public CommonProxy(Context context, Common common) {
        this.common = common;
        this.context = context;
    }

    /**
     * Always returns null, whatever the arguments are.
     */
    public static Common read(SQLiteDatabase database, String configurationId) {
        return null;
    }

    public static Common readCurrent(Context context) {
        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);

        return new Common()
                .withSyncInterval(mobileSecurityPreferences.getSyncInterval())
                .withSyncIntervalWlan(mobileSecurityPreferences.getSyncIntervalWlan());
    }

    /**
     * Delegates to writeCurrent with the context given to the constructor, not with the database.
     */
    public void write(SQLiteDatabase database, String configurationId) {

        writeCurrent(context);
    }

    public void writeCurrent(Context context) {
        // A null Common leaves both stored intervals unchanged.
        if (common == null) {
            return;
        }

        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);

        mobileSecurityPreferences.setSyncInterval(common.getSyncInterval());
        mobileSecurityPreferences.setSyncIntervalWlan(common.getSyncIntervalWlan());
    }


}
