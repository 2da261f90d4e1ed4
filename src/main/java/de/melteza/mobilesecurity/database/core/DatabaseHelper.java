/*
 * Keeps one process-wide SQLiteOpenHelper for reports.db and hands out a single shared writable
 * connection: getDatabase reopens it when it is null or closed, and close only logs, so all
 * callers work on the same open handle. When the file is first created, onCreate builds every
 * table listed by Schema, seeds the 'Private' profile row and one 'Default' row per configuration
 * table, and copies the default permission values into MobileSecurityPreferences. When the stored
 * version is lower, onUpgrade runs the stepwise migrations in doUpgrades and then
 * SqliteMaster.extendSchemaAndTables. Any exception there drops every table, recreates the
 * defaults and resets the preferences, because preferences and rows refer to each other by the
 * names 'Private' and 'Default'.
 */
package de.melteza.mobilesecurity.database.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.mms.ManagementServerService;
import de.melteza.mobilesecurity.mms.ProfileSelector;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process, together with the
     * Context of its first caller, which onCreate, onUpgrade and the preference writers all use.
     */
    private static DatabaseHelper databaseHelper = null;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion;
     * doUpgrades runs only when newVersion equals this value, so each new step needs its own
     * oldVersion check there.
     */
    private static final int DATABASE_VERSION = 16;
    private static final String DATABASE_NAME = "reports.db";
    /**
     * Legacy table names, used only to drop these tables when upgrading from below version 6.
     */
    private static final String CHECKSUM_DATABASE_TABLE = "hashlist";
    private static final String BLACKLIST_DATABASE_TABLE = "blacklist";

    /**
     * Number of characters cut from the front of each Schema column list in onCreate; every VALUES
     * list there starts with the name value, so the list left after the cut must name exactly as
     * many columns as values are given.
     */
    private static int SKIP_ID = 4;

    /**
     * The six permission values below are written into the seeded rows and copied into
     * MobileSecurityPreferences by onCreate, setPermissions, resetPreferences and the version 8
     * step; a changed value reaches existing installs only through one of those paths.
     */
    private static int profilePermissions = 6639;

    private static int scanPermissions = 15;

    private static int antiphishingPermissions = 1;

    private static int antitheftPermissions = 130975;

    private static int callfilterPermissions = 63;

    private static int applockPermissions = 1023;

    /**
     * Opened in the constructor and reopened by getDatabase(String) whenever it is null or closed.
     */
    private SQLiteDatabase database = null;
    Context context = null;

    /**
     * context is set before getWritableDatabase because opening the file may run onCreate or
     * onUpgrade right here, and both read resources and preferences through this.context.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        database = getWritableDatabase();
    }

    /**
     * Synchronized so concurrent first calls build only one helper; Context arguments passed after
     * the first call are ignored.
     */
    public synchronized static DatabaseHelper getInstance(Context context) {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context);
        }
        return databaseHelper;
    }

    /**
     * Statt database = getWritableDatabase(); durchführen
     * 
     * @param context
     * @param caller
     */
    public static SQLiteDatabase getDatabase(Context context, String caller) {
        // Creates the helper on first use and returns the shared connection; callers pair it with
        // close(caller), which leaves that connection open.
        Log.debug("Get database instance: ", caller);
        return getInstance(context).getDatabase(caller);
    }

    /**
     * Synchronized on the helper, so two threads cannot both find a closed handle and open it
     * twice.
     */
    private synchronized SQLiteDatabase getDatabase(String caller) {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    /**
     * Statt database.close(); durchführen
     * 
     * @param caller
     */
    public static void close(String caller) {
        // Only logs; the shared connection stays open for other callers, and getDatabase reopens
        // it if something else closes it.
        Log.debug("Database operations completed: ", caller);
    }

    /**
     * SQLiteOpenHelper calls this only when reports.db has no tables yet, inside its own
     * transaction; onUpgrade also calls it after dropping all tables.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.debug("DatabaseHelper.onCreate: creating database tables", getClass().getName());

        for (TableDefinition definitions : Schema.getTableDefinitions()) {
            database.execSQL(definitions.getSql(true));
        }

        // Insert initial data
        String profileString = "INSERT OR REPLACE INTO profiles ("
                + Schema.getCommaSeparatedColumnNames("profiles").substring(SKIP_ID)
                + ") VALUES ('Private', " + Profile.Types.PRIVATE + ", '"
                + context.getResources().getString(R.string.default_profile) + "', " + profilePermissions
                + ",'Default','Default','Default','Default','Default','Default');";

        // Values follow the Schema column order of each table after the SKIP_ID cut, so a column
        // added to one of these tables in Schema needs a value here too, or the insert fails on a
        // count mismatch.
        String scanconfigString = "INSERT OR REPLACE INTO scanconfig ("
                + Schema.getCommaSeparatedColumnNames("scanconfig").substring(SKIP_ID) + ") VALUES ('Default', "
                + scanPermissions + ", 1, 7, 2, 1, 0, 0, 1, '1', 1);";

        String applockconfigString = "INSERT OR REPLACE INTO applockconfig ("
                + Schema.getCommaSeparatedColumnNames("applockconfig").substring(SKIP_ID) + ") VALUES ('Default', "
                + applockPermissions + ", 0, 0, 0, '', '', '1', '', '');";

        String antitheftconfigString = "INSERT OR REPLACE INTO antitheftconfig ("
                + Schema.getCommaSeparatedColumnNames("antitheftconfig").substring(SKIP_ID) + ") VALUES ('Default', "
                + antitheftPermissions + ", 0, 0, 0, 0, 0, 0, 0, 0, '', '', '');";

        String antiphishingconfigString = "INSERT OR REPLACE INTO antiphishingconfig ("
                + Schema.getCommaSeparatedColumnNames("antiphishingconfig").substring(SKIP_ID) + ") VALUES ('Default', "
                + antiphishingPermissions + ", 'reg:.*', 'cat:malware', 1, 0);";

        String callfilterconfigString = "INSERT OR REPLACE INTO callfilterconfig ("
                + Schema.getCommaSeparatedColumnNames("callfilterconfig").substring(SKIP_ID)
                + ") VALUES ('Default', " + callfilterPermissions + ", '', '', 0);";

        database.compileStatement(profileString).executeInsert();
        database.compileStatement(scanconfigString).executeInsert();
        database.compileStatement(applockconfigString).executeInsert();
        database.compileStatement(antitheftconfigString).executeInsert();
        database.compileStatement(antiphishingconfigString).executeInsert();
        database.compileStatement(callfilterconfigString).executeInsert();

        // Preferences get the same permission values as the seeded rows, so both stores agree from
        // the start.
        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
        mobileSecurityPreferences.setProfilePermissions(profilePermissions);
        mobileSecurityPreferences.setScanPermissions(scanPermissions);
        mobileSecurityPreferences.setAntiphishingPermissions(antiphishingPermissions);
        mobileSecurityPreferences.setAntitheftPermissions(antitheftPermissions);
        mobileSecurityPreferences.setCallfilterPermissions(callfilterPermissions);
        mobileSecurityPreferences.setApplockPermissions(applockPermissions);
    }

    /**
     * Overwrites the permissions column of the 'Private' profile and of each 'Default'
     * configuration row and mirrors the values into preferences; it takes the upgrade's database
     * because fetching it through getDatabase inside onUpgrade would reopen the helper
     * recursively.
     */
    private void setPermissions(SQLiteDatabase database) {
        database.compileStatement("UPDATE profiles SET permissions=" + profilePermissions + " WHERE profile like 'Private';").execute();
        database.compileStatement("UPDATE scanconfig SET permissions=" + scanPermissions + " WHERE configuration like 'Default';").execute();
        database.compileStatement("UPDATE antiphishingconfig SET permissions=" + antiphishingPermissions + " WHERE configuration like 'Default';").execute();
        database.compileStatement("UPDATE antitheftconfig SET permissions=" + antitheftPermissions + " WHERE configuration like 'Default';").execute();
        database.compileStatement("UPDATE callfilterconfig SET permissions=" + callfilterPermissions + " WHERE configuration like 'Default';").execute();
        database.compileStatement("UPDATE applockconfig SET permissions=" + applockPermissions + " WHERE configuration like 'Default';").execute();

        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
        mobileSecurityPreferences.setProfilePermissions(profilePermissions);
        mobileSecurityPreferences.setScanPermissions(scanPermissions);
        mobileSecurityPreferences.setAntiphishingPermissions(antiphishingPermissions);
        mobileSecurityPreferences.setAntitheftPermissions(antitheftPermissions);
        mobileSecurityPreferences.setCallfilterPermissions(callfilterPermissions);
        mobileSecurityPreferences.setApplockPermissions(applockPermissions);
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is lower than DATABASE_VERSION, inside
     * the same transaction as the version bump.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.debug("DatabaseHelper.onUpgrade: upgrading from " + oldVersion + " to " + newVersion, getClass().getName());

        // Stays true only when the catch block has already rebuilt the database, which makes the
        // subset check at the end skip a second rebuild.
        boolean createSchema = true;

        try {
            doUpgrades(database, oldVersion, newVersion);
            // Runs after the stepwise migrations, so it sees the tables they created or renamed.
            SqliteMaster.extendSchemaAndTables(database);

            createSchema = false;
        } catch (Exception e) {
            // Any failure in either step discards all data: every table is dropped, onCreate seeds
            // the defaults again, and resetPreferences points the preferences back at the seeded
            // names.
            Log.debug("Exception during DB upgrade: " + e, getClass().getName());

            SqliteMaster.dropAllTables(database);
            onCreate(database);
            resetPreferences();
        }

        ArrayList<TableDefinition> definitions = new ArrayList<TableDefinition>(Schema.getTableDefinitions());

        // Even after a successful upgrade, all tables are dropped and recreated when SqliteMaster
        // reports that the Schema definitions are not a subset of the tables present; this path
        // does not reset preferences.
        if (!createSchema && !SqliteMaster.isTableSubSet(definitions, SqliteMaster.getTables(database))) {
            SqliteMaster.dropAllTables(database);
            onCreate(database);
        }
    }

    /**
     * Sets every preference that names a database row back to the names seeded by onCreate, clears
     * the passwords and feature flags, and copies the permission values again; when the management
     * server setting is on, it then starts ManagementServerService.runUpdate.
     */
    private void resetPreferences() {
        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);

        mobileSecurityPreferences.setKidsguardInitialized(false);
        mobileSecurityPreferences.setKidsguardToddlerActive(false);
        mobileSecurityPreferences.setKidsguardTeenagerActive(false);
        mobileSecurityPreferences.setKidsguardConfiguring(false);
        mobileSecurityPreferences.setApplockConfig("Default");
        mobileSecurityPreferences.setAntiphishingConfig("Default");
        mobileSecurityPreferences.setAntitheftConfig("Default");
        mobileSecurityPreferences.setScanConfig("Default");
        mobileSecurityPreferences.setPrivacyConfig("Default");
        mobileSecurityPreferences.setCallfilterConfig("Default");
        mobileSecurityPreferences.setProfile("Private");
        mobileSecurityPreferences.setAppDeniedByDefault(false);
        mobileSecurityPreferences.setAppProtectedByDefault(false);
        mobileSecurityPreferences.setAppProtectionActivated(false);
        mobileSecurityPreferences.setAntitheftPassword("");
        mobileSecurityPreferences.setApplockPassword("");
        mobileSecurityPreferences.disableAllAntiTheftCommands(context);
        mobileSecurityPreferences.setCallFilterNeedsToMigrate(false);
        mobileSecurityPreferences.setMMSNotFoundWarningShown(false);
        mobileSecurityPreferences.resetOverallUsageTime();

        mobileSecurityPreferences.setProfilePermissions(profilePermissions);
        mobileSecurityPreferences.setScanPermissions(scanPermissions);
        mobileSecurityPreferences.setAntiphishingPermissions(antiphishingPermissions);
        mobileSecurityPreferences.setAntitheftPermissions(antitheftPermissions);
        mobileSecurityPreferences.setCallfilterPermissions(callfilterPermissions);
        mobileSecurityPreferences.setApplockPermissions(applockPermissions);

        if (mobileSecurityPreferences.isMMSEnabled()) {
            ManagementServerService.runUpdate(context);
        }
    }

    /**
     * Applies, in ascending order, each step whose version is above oldVersion, so one call walks
     * from any older version up to 16. With oldVersion 13, the steps for below 14 and below 16
     * run, and the step for below 15 is skipped because the ignore list was just created in its
     * current form.
     */
    private void doUpgrades(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // Set by the version 14 step, so the version 15 rename-and-copy never runs on a table
            // that already has the new layout.
            boolean malwareIgnorelistWasRecreated = false;

            if (newVersion == DATABASE_VERSION) {
                // Below version 6, the call-filter, protected-app and blocking-log tables are
                // dropped and recreated empty, so their old rows are not kept, and reports gains
                // two columns.
                if (oldVersion < 6) {
                    database.execSQL("DROP TABLE IF EXISTS " + CHECKSUM_DATABASE_TABLE);
                    database.execSQL("DROP TABLE IF EXISTS " + BLACKLIST_DATABASE_TABLE);
                    database.execSQL("DROP TABLE IF EXISTS incomingblacklist");
                    database.execSQL("DROP TABLE IF EXISTS incomingwhitelist");
                    database.execSQL("DROP TABLE IF EXISTS outgoingblacklist");
                    database.execSQL("DROP TABLE IF EXISTS outgoingwhitelist");
                    database.execSQL("DROP TABLE IF EXISTS protectedapps");
                    database.execSQL("DROP TABLE IF EXISTS logblockings");

                    database.execSQL(Schema.getTableDefinition("incomingwhitelist").getSql(true));
                    database.execSQL(Schema.getTableDefinition("incomingblacklist").getSql(true));
                    database.execSQL(Schema.getTableDefinition("outgoingwhitelist").getSql(true));
                    database.execSQL(Schema.getTableDefinition("outgoingblacklist").getSql(true));
                    database.execSQL(Schema.getTableDefinition("incomingwhitelist").getSql(true));
                    database.execSQL(Schema.getTableDefinition("incomingblacklist").getSql(true));
                    database.execSQL(Schema.getTableDefinition("protectedapps").getSql(true));
                    database.execSQL(Schema.getTableDefinition("logblockings").getSql(true));
                    SqliteMaster.addColumn(database, "reports", "msg_id");
                    SqliteMaster.addColumn(database, "reports", "msg_extra");
                }

                // Also runs for any later oldVersion whose protectedapps table lacks the
                // configuration column; oldVersion 9, for example, still enters here when that
                // column is missing.
                if (oldVersion < 8 || !SqliteMaster.hasColumn(database, "protectedapps", "configuration")) {
                    database.execSQL(Schema.getTableDefinition("profiles").getSql(true));
                    database.execSQL(Schema.getTableDefinition("scanconfig").getSql(true));
                    database.execSQL(Schema.getTableDefinition("applockconfig").getSql(true));
                    database.execSQL(Schema.getTableDefinition("antitheftconfig").getSql(true));
                    database.execSQL(Schema.getTableDefinition("antiphishingconfig").getSql(true));
                    database.execSQL(Schema.getTableDefinition("callfilterconfig").getSql(true));
                    database.execSQL(Schema.getTableDefinition("incomingwhitelist").getSql(true));
                    database.execSQL(Schema.getTableDefinition("incomingblacklist").getSql(true));
                    database.execSQL(Schema.getTableDefinition("outgoingwhitelist").getSql(true));
                    database.execSQL(Schema.getTableDefinition("outgoingblacklist").getSql(true));
                    database.execSQL(Schema.getTableDefinition("eula").getSql(true));

                    database.execSQL(Schema.getTableDefinition("mdmrequests").getSql(true));
                    database.execSQL(Schema.getTableDefinition("mdmpolicies").getSql(true));
                    database.execSQL(Schema.getTableDefinition("mdmpolicyreaction_item").getSql(true));

                    database.execSQL(Schema.getTableDefinition("mdmpolicyitems").getSql(true));

                    SqliteMaster.addColumn(database, "reports", "profile");
                    SqliteMaster.addColumn(database, "reports", "error");

                    // A failure to add the status column is swallowed, so the rest of this block
                    // still runs.
                    try {
                        SqliteMaster.addColumn(database, "reports", "status");
                    } catch (Exception e) {
                        Math.random();
                    }

                    SqliteMaster.addColumn(database, "protectedapps", "packageurl");
                    SqliteMaster.addColumn(database, "protectedapps", "permissions");
                    SqliteMaster.addColumn(database, "protectedapps", "lockmode");
                    SqliteMaster.addColumn(database, "protectedapps", "installmode");
                    SqliteMaster.addColumn(database, "protectedapps", "status");
                    SqliteMaster.addColumn(database, "protectedapps", "hashcode");

                    // DB was pre v8 but had got the old/wrong columns from between v7 and v8
                    if (!SqliteMaster.hasColumn(database, "protectedapps", "configuration")) {
                        SqliteMaster.migrateTable(database, "protectedapps", Schema.getTableDefinition("protectedapps"));
                        migratePreV8Tables(database);
                    }

                    SqliteMaster.addColumn(database, "protectedapps", "timeunlocked");

                    // The SELECT supplies values by position with no column list, so it depends on
                    // the profiles column order. MAX(id) over the 'Private' rows makes REPLACE
                    // overwrite the highest existing Private row, and because an aggregate returns
                    // one row even when nothing matches, a row with a NULL id is written when no
                    // Private profile exists.
                    String profileString = "INSERT OR REPLACE INTO  profiles SELECT MAX(id),'Private', "
                            + Profile.Types.PRIVATE
                            + ", '"
                            + context.getResources().getString(R.string.default_profile)
                            + "', "
                            + profilePermissions
                            + ",'Default','Default','Default','Default','Default','Default' " +
                            "   FROM profiles WHERE profile = 'Private';";

                    database.compileStatement(profileString).executeInsert();

                    MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);

                    mobileSecurityPreferences.setProfilePermissions(profilePermissions);
                    mobileSecurityPreferences.setScanPermissions(scanPermissions);
                    mobileSecurityPreferences.setAntiphishingPermissions(antiphishingPermissions);
                    mobileSecurityPreferences.setAntitheftPermissions(antitheftPermissions);
                    mobileSecurityPreferences.setCallfilterPermissions(callfilterPermissions);
                    mobileSecurityPreferences.setApplockPermissions(applockPermissions);

                    ProfileSelector selector = new ProfileSelector(context);

                    // Gets the upgrade's open database, since fetching it through getDatabase here
                    // would reopen the helper while it is still upgrading.
                    selector.storePreferencesInProfile(database, 31);
                }

                if (oldVersion < 9) {
                    SqliteMaster.addColumn(database, "protectedapps", "timeunlocked");
                }

                // Resets the permission columns, drops lockedlocations only in its layout with an
                // _id column, rebuilds reports to the current definition and flags the call filter
                // for migration in preferences.
                if (oldVersion < 10) {
                    setPermissions(database);
                    if (SqliteMaster.hasColumn(database, "lockedlocations", "_id")) {
                        database.execSQL("DROP TABLE IF EXISTS lockedlocations;");
                    }
                    SqliteMaster.migrateTable(database, "reports", Schema.getTableDefinition("reports"));

                    MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
                    mobileSecurityPreferences.setCallFilterNeedsToMigrate(true);
                }

                // Applies the current permission values again for databases coming from version 10
                // or 11.
                if (oldVersion < 12) {
                    setPermissions(database);
                }

                if (oldVersion < 13) {
                    SqliteMaster.addColumn(database, "reports", "error");
                }

                if (oldVersion < 14) {
                    database.execSQL(Schema.getTableDefinition("malwareIgnoreList").getSql(true));
                    malwareIgnorelistWasRecreated = true;
                }

                if (oldVersion < 15 && !malwareIgnorelistWasRecreated) {
                    // Rebuilds an existing ignore list: the old table is renamed, the new one is
                    // created, malwareName and malwareDisplayname are copied into detectionName
                    // and detectionNameHash, and the renamed table is dropped.
                    database.execSQL("ALTER TABLE malwareIgnoreList RENAME TO tmpTable");
                    database.execSQL(Schema.getTableDefinition("malwareIgnoreList").getSql(true));
                    database.execSQL("INSERT INTO malwareIgnoreList(detectionName, detectionNameHash)"
                            + " SELECT malwareName, malwareDisplayname FROM tmpTable");
                    database.execSQL("DROP TABLE tmpTable");
                }

                if (oldVersion < 16) {
                    // Every existing report is marked as not sent; the empty where clause makes
                    // update touch all rows, and the returned count is only logged.
                    SqliteMaster.addColumn(database, "reports", "isSend");

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isSend", false);

                    int rowsAffected = database.update("reports", contentValues, "", null);

                    Log.debug("Database update from v" + oldVersion + " to v" + DATABASE_VERSION + " has affected "
                            + rowsAffected + " rows.");
                }
            }
        }
    }

    /**
     * Moves rows from the pre-8 tables into their replacements and drops the old tables, each step
     * only when the old table or column is present; the old profile value becomes configuration,
     * and both call-list copies set permissions to 15 and status to 0.
     */
    private void migratePreV8Tables(SQLiteDatabase database) {
        if (SqliteMaster.isTableCreated(database, "callwhitelist")) {
            // The old permissions column of callwhitelist lands in messagetypes of the new table,
            // as denials does for the blacklist below.
            database.execSQL("INSERT INTO incomingwhitelist (id, configuration, name, displaynumber, phonenumber, "
                    + "messagetypes, permissions, timepattern, starttime, endtime, status) " +
                    "SELECT id, profile, name, displaynumber, phonenumber, " +
                    "        permissions, 15, timepattern, starttime, endtime, 0" +
                    "   FROM callwhitelist;");

            database.execSQL("DROP TABLE callwhitelist;");
        }

        if (SqliteMaster.isTableCreated(database, "callblacklist")) {
            database.execSQL("INSERT INTO incomingblacklist (id, configuration, name, displaynumber, phonenumber, "
                    + "messagetypes, permissions, timepattern, starttime, endtime, status, replytext) "
                    + "SELECT id, profile, name, displaynumber, phonenumber, " +
                    "        denials, 15, timepattern, starttime, endtime, 0, replytext" +
                    "   FROM callblacklist;");

            database.execSQL("DROP TABLE callblacklist;");
        }

        // logblockings is rebuilt in place: rows with NULL or empty smstext get messagetype 2, the
        // others 1, and every copied row gets direction 1.
        if (SqliteMaster.hasColumn(database, "logblockings", "profile")) {
            database.execSQL("ALTER TABLE logblockings RENAME TO temp_data;");

            database.execSQL(Schema.getTableDefinition("logblockings").getSql(true));

            database.execSQL("INSERT INTO logblockings (id, configuration, name, phonenumber, messagetype, direction, timestamp, smstext) "
                    + "SELECT id, profile, name, phonenumber, CASE COALESCE(smstext,'') " +
                    "        WHEN '' THEN 2 ELSE 1 END, 1, timestamp, smstext" +
                    "   FROM temp_data;");

            database.execSQL("DROP TABLE temp_data;");
        }
    }
}
