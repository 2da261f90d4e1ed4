/*
 * Moves update settings between a configuration's scanconfig row, an Update object and the app
 * preferences. read and write work on the row selected by the configuration key, which it shares
 * with the scan settings. readCurrent and writeCurrent map the same fields to
 * MobileSecurityPreferences. The object holds intervals in hours, and the table holds them in
 * days.
 */
package de.melteza.mobilesecurity.mms.json.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Update;
import de.melteza.mobilesecurity.util.Check;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

public class UpdateProxy {
  Context context;
  Update update;

  public UpdateProxy(Context context, Update update) {
    this.context = context;
    this.update = update;
  }

  public static Update read(SQLiteDatabase dbReader, String configuration) {
    Cursor scanCursor = dbReader.rawQuery("SELECT autoupdate, updateperiod, updateonlywlan FROM scanconfig where configuration = ?", new String[]{configuration});
    Update retVal = null;
    if (scanCursor != null) {
      // When several rows match, the last one wins. With no match the result stays null.
      while (scanCursor.moveToNext()) {
        // Stored days become hours: 7 days gives 168.
        Integer time = scanCursor.getInt(scanCursor.getColumnIndex("updateperiod")) * 24;
        retVal = new Update().withAutoUpdate(
            scanCursor.getInt(scanCursor.getColumnIndex("autoupdate")) == 1
        ).withInterval(
            time
        ).withAutoUpdateOnlyWlan(
            scanCursor.getInt(scanCursor.getColumnIndex("updateonlywlan")) == 1
        );
      }
      scanCursor.close();
    }
    return retVal;
  }

  public void write(SQLiteDatabase dbWriter, String configuration) {
    // Permissions and scan columns are copied from the existing row, so only the update columns
    // change. Max(id) makes the replace hit that row.
    String insertScanConfig = "INSERT OR REPLACE INTO scanconfig " +
        "SELECT Max(id), ?, permissions, autoscan, scanperiod, scantype, oninstall, batterysaver, pluggedonly, ?, ?, ?" +
        " FROM scanconfig " +
        "WHERE configuration = ?";
    SQLiteStatement insertScanDB = dbWriter.compileStatement(insertScanConfig);
    // Integer division drops partial days. 72 hours gives 3 and is kept, while 48 hours gives 2,
    // which is not allowed, and becomes 7.
    Integer days = update.getInterval() / 24;
    if (!Check.whether(days).isIn(1, 3, 7, 14, 30)) {
      days = 7;
    }
    insertScanDB.bindString(1, configuration);
    insertScanDB.bindLong(2, update.getAutoUpdate() ? 1 : 0);
    insertScanDB.bindLong(3, days);
    insertScanDB.bindLong(4, update.getAutoUpdateOnlyWlan() ? 1 : 0);
    insertScanDB.bindString(5, configuration);
    insertScanDB.executeInsert();
  }

  public static Update readCurrent(Context context) {
    MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
    return new Update().withAutoUpdate(
        prefs.isPeriodicUpdate()
    ).withAutoUpdateOnlyWlan(
        prefs.isPeriodicUpdateWifiOnly()
    ).withInterval(
        prefs.getPeriodicUpdateIntervalDays() * 24
    );
  }

  public void writeCurrent(Context context) {
    // A null update leaves the preferences untouched.
    if (update == null) {
      return;
    }
    MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
    prefs.setPeriodicUpdate(update.getAutoUpdate());
    prefs.setPeriodicUpdateWifiOnly(update.getAutoUpdateOnlyWlan());
    // The interval is passed in hours as a string, not in days as in the table.
    prefs.setPeriodicUpdateInterval(String.valueOf(update.getInterval()));
  }
}
