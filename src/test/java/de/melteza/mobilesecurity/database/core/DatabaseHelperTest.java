/*
 * Checks that DatabaseHelper.getDatabase builds every table named by Schema.getTableDefinitions on
 * a new install, and that it upgrades a version-15 file to version 16 without losing rows. Each
 * upgrade test first writes reports.db through a plain SQLiteOpenHelper at version 15 and closes
 * it. Only then does it ask DatabaseHelper for the database, so the helper finds an older file and
 * runs its upgrade. The @Before method clears the helper's static instance, so every test gets a
 * helper that opens the file anew.
 */
package de.melteza.mobilesecurity.database.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older version's database is created with its schema and upgraded from earlier versions. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * The Robolectric application context; the version-15 helpers and DatabaseHelper both use it,
     * so they reach the same database file.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void forgetTheSharedHelper() throws Exception {
        // The helper is a process-wide singleton; each test opens its own database file.
        Field instance = DatabaseHelper.class.getDeclaredField("databaseHelper");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void createsEveryTableOfTheSchemaWithTheDefaultProfile() {
        // On a file that does not exist yet, this runs the helper's create path, which the
        // assertions below check table by table.
        SQLiteDatabase db = DatabaseHelper.getDatabase(app, "test");

        for (TableDefinition table : Schema.getTableDefinitions()) {
            // sqlite_master holds one row per table, so a missing row means that table's
            // definition was never executed. The name is passed as a bound argument, so each name
            // is matched exactly.
            Cursor exists = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table.getName()});
            // The table name is the failure message, so a failing run names the absent table.
            assertTrue(table.getName(), exists.moveToFirst());
            exists.close();
        }
        // Creation also seeds a profile named Private whose scan configuration is Default.
        Cursor cursor = db.rawQuery("SELECT scan_config FROM profiles WHERE profile = ?", new String[]{"Private"});
        assertTrue(cursor.moveToFirst());
        assertEquals("Default", cursor.getString(0));
        cursor.close();
        // Creation stores the default profile permissions in the preferences as well as in the
        // database; the value is compared exactly as given.
        assertEquals(6639, new MobileSecurityPreferences(app).getProfilePermissions());
    }

    @Test
    public void upgradeFromVersion15AddsTheSentFlagAndKeepsTheReports() {
        // This must use the same file name that getDatabase opens; otherwise the row written here
        // would not be in the database checked below.
        SQLiteOpenHelper version15 = new SQLiteOpenHelper(app, "reports.db", null, 15) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (TableDefinition table : Schema.getTableDefinitions()) {
                    // Every other table is built from the current schema; reports is left out here
                    // and created below in its older form, without the isSend column.
                    if (!table.getName().equals(Schema.TAB_REPORTS)) {
                        db.execSQL(table.getSql(true));
                    }
                }
                db.execSQL("CREATE TABLE reports (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NOT NULL,"
                        + " warning BOOLEAN NOT NULL, infection BOOLEAN NOT NULL, msg TEXT NOT NULL, msg_id INTEGER NOT NULL,"
                        + " msg_extra TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0, profile TEXT, error BOOLEAN NOT NULL DEFAULT false)");
                // status and error take their column defaults, and the row must survive the
                // upgrade unchanged.
                db.execSQL("INSERT INTO reports (date, warning, infection, msg, msg_id, msg_extra, profile)"
                        + " VALUES ('2020-01-01 10:00:00', 0, 0, 'scan clean', 1, '', 'Private')");
            }

            // Empty because this helper only ever creates the file at version 15 and never
            // upgrades it.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening the database writable runs onCreate and stamps version 15; closing it releases
        // the file before DatabaseHelper opens it.
        version15.getWritableDatabase().close();

        SQLiteDatabase db = DatabaseHelper.getDatabase(app, "test");

        // The upgrade raises the stored version from 15 to 16.
        assertEquals(16, db.getVersion());
        assertTrue(SqliteMaster.hasColumn(db, "reports", "isSend"));
        Cursor cursor = db.rawQuery("SELECT msg, isSend FROM reports", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("scan clean", cursor.getString(0));
        // The added flag reads 0 for the old row.
        assertEquals(0, cursor.getInt(1));
        cursor.close();
    }

    @Test
    public void upgradeAppendsAMissingLastColumnAndKeepsTheRows() {
        SQLiteOpenHelper version15 = new SQLiteOpenHelper(app, "reports.db", null, 15) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (TableDefinition table : Schema.getTableDefinitions()) {
                    if (table.getName().equals(Schema.TAB_INCOMING_BLACKLIST)) {
                        // the blacklist as before its reply text column
                        ArrayList<ColumnDefinition> columns = new ArrayList<>(table.getColumns());
                        // Dropping the last column reproduces the blacklist without replytext,
                        // which is the column the upgrade must append.
                        columns.remove(columns.size() - 1);
                        table = new TableDefinition(table.getName(), false, columns);
                    }
                    db.execSQL(table.getSql(true));
                }
                // The insert lists every column except the dropped one, so the old table accepts
                // it.
                db.execSQL("INSERT INTO incomingblacklist (configuration, name, displaynumber, phonenumber, messagetypes, permissions, timepattern)"
                        + " VALUES ('Default', 'Caller', '0555 123', '0555123', 3, 0, '')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        version15.getWritableDatabase().close();

        SQLiteDatabase db = DatabaseHelper.getDatabase(app, "test");

        // No version check is made here; the point is that a column missing from the end of a
        // table is found and added.
        assertTrue(SqliteMaster.hasColumn(db, "incomingblacklist", "replytext"));
        Cursor cursor = db.rawQuery("SELECT phonenumber FROM incomingblacklist", null);
        // Exactly one row, with its phone number intact, shows that adding the column kept the
        // existing data.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("0555123", cursor.getString(0));
        cursor.close();
    }
}
