package de.melteza.mobilesecurity.mms.json.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Scan;
import de.melteza.mobilesecurity.util.Check;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * Maps the scan section between the JSON Scan object, the scanconfig table and the app
 * preferences.
 */
public class ScanProxy {
  Scan scan;
  Context context;

  public ScanProxy(Context context, Scan scan) {
    this.scan = scan;
    this.context = context;
  }

  // read and write the given configuration
  public static Scan read(SQLiteDatabase dbReader, String configuration) {
    // The table stores the period in days and the JSON uses hours, so 7 days reads as 168. With
    // several matching rows the last one wins; with none the result is null.
    Cursor scanCursor = dbReader.rawQuery("SELECT batterysaver, pluggedonly, oninstall, autoscan, scanperiod, scantype FROM scanconfig where configuration = ?", new String[]{configuration});
    Scan retVal = null;
    if (scanCursor != null) {
      while (scanCursor.moveToNext()) {
        Integer time = scanCursor.getInt(scanCursor.getColumnIndex("scanperiod")) * 24;
        retVal = new Scan().withPeriodicScan(
            scanCursor.getInt(scanCursor.getColumnIndex("autoscan")) == 1
        ).withScanType(
            scanCursor.getInt(scanCursor.getColumnIndex("scantype"))
        ).withScanInterval(
            time).withAutoScan(
            scanCursor.getInt(scanCursor.getColumnIndex("oninstall")) == 1
        ).withScanOnLowBattery(
            // reverse since we want to read whether we should skip on battery low which is
            // the opposite of scan last low battery
            scanCursor.getInt(scanCursor.getColumnIndex("batterysaver")) != 1
        ).withScanOnCharging(
            scanCursor.getInt(scanCursor.getColumnIndex("pluggedonly")) == 1
        );
      }
      scanCursor.close();
    }
    return retVal;
  }

  public void write(SQLiteDatabase dbWriter, String configuration) {
    // Copies autoupdate, updateperiod and updateonlywlan from the existing row so this write
    // leaves the update settings untouched; Max(id) keeps the same row id.
    String insertScanConfig = "INSERT OR REPLACE INTO scanconfig " +
        "SELECT Max(id), ?, ?, ?, ?, ?, ?, ?, ?, autoupdate, updateperiod, updateonlywlan" +
        " FROM scanconfig " +
        "WHERE configuration = ?";
    SQLiteStatement insertScanDB = dbWriter.compileStatement(insertScanConfig);
    // Hours back to days with integer division, e.g. 168 becomes 7 and 50 becomes 2; anything
    // outside 1, 3, 7, 14 or 30 falls back to 7.
    Integer days = scan.getScanInterval() / 24;
    if (!Check.whether(days).isIn(1, 3, 7, 14, 30)) {
      days = 7;
    }
    insertScanDB.bindString(1, configuration);
    // The second column is always written as 0 by this method.
    insertScanDB.bindLong(2, 0);
    insertScanDB.bindLong(3, scan.getPeriodicScan() ? 1 : 0);
    insertScanDB.bindLong(4, days);
    insertScanDB.bindLong(5, scan.getScanType());
    insertScanDB.bindLong(6, scan.getAutoScan() ? 1 : 0);
    // reverse since what we read is whether we should skip on battery low
    // which is the opposite of scan last low battery
    insertScanDB.bindLong(7, scan.getScanOnLowBattery() ? 0 : 1);
    insertScanDB.bindLong(8, scan.getScanOnCharging() ? 1 : 0);
    insertScanDB.bindString(9, configuration);
    insertScanDB.executeInsert();
  }

  // read configuration from current application preferences
  public static Scan readCurrent(Context context) {
    MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
    return new Scan().withPeriodicScan(
        prefs.isPeriodicScan()
    ).withScanType(
        prefs.getPeriodicScanType()
    ).withScanInterval(
        prefs.getPeriodicScanIntervalDays() * 24
    ).withAutoScan(
        prefs.isScanAppOnInstall()
    ).withScanOnLowBattery(
        // reverse since we want to read whether we should skip on battery low which is
        // the opposite of scan last low battery
        !prefs.skipOnBatteryLow()
    ).withScanOnCharging(
        prefs.scanOnPowerConnected()
    );
  }

  // write the configuration to current application preferences
  public void writeCurrent(Context context) {
    // Null scan leaves the preferences unchanged.
    if (scan == null) {
      return;
    }
    MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
    prefs.setSkipOnBatteryLow(!scan.getScanOnLowBattery());
    prefs.setScanOnPowerConnected(scan.getScanOnCharging());
    prefs.setScanAppOnInstall(scan.getAutoScan());
    // The interval is handed over as hours as text; unlike write, it is not converted to days or
    // checked against the allowed set.
    prefs.setPeriodicScanInterval(String.valueOf(scan.getScanInterval()), context);
    prefs.setPeriodicScan(scan.getPeriodicScan());
    prefs.setPeriodicScanType(scan.getScanType());
  }
}
