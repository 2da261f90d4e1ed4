package de.melteza.mobilesecurity.mms.json.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Web;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * Maps web-guard settings between a configuration's antiphishingconfig row, a Web object and the
 * app preferences. write and read address the row by configuration key. readCurrent and
 * writeCurrent use MobileSecurityPreferences. Each entry point creates its own preferences object,
 * and the database is supplied by the caller.
 */
public class WebProxy {
  Context context;
  Web web;

  public WebProxy(Context context, Web web) {
    this.context = context;
    this.web = web;
  }

  public void write(SQLiteDatabase dbWriter, String configuration) {
    // Max(id) picks the existing row's id for this configuration, so INSERT OR REPLACE overwrites
    // it. The second column is always written as 0, and the two quoted constants are written
    // unchanged on every call.
    String insertScanConfig = "INSERT OR REPLACE INTO antiphishingconfig " +
        " SELECT Max(id), ?, ? , 'reg:.*', 'cat:malware', ?, ? FROM antiphishingconfig " +
        "WHERE configuration = ?";
    SQLiteStatement insertScanDB = dbWriter.compileStatement(insertScanConfig);
    insertScanDB.bindString(1, configuration);
    insertScanDB.bindLong(2, 0);
    // Booleans are stored as 1 or 0, and read treats only 1 as true.
    insertScanDB.bindLong(3, web.getEnableGuard() ? 1 : 0);
    insertScanDB.bindLong(4, web.getEnableGuardOnlyWlan() ? 1 : 0);
    insertScanDB.bindString(5, configuration);
    insertScanDB.executeInsert();
  }

  public static Web read(SQLiteDatabase dbReader, String configuration) {
    Cursor scanCursor = dbReader.rawQuery("SELECT enabled, wlanonly FROM antiphishingconfig where configuration = ?", new String[]{configuration});
    Web retVal = null;
    if (scanCursor != null) {
      // When several rows match, the last one wins. Without a match read returns null.
      while (scanCursor.moveToNext()) {
        retVal = new Web().withEnableGuard(
            scanCursor.getInt(scanCursor.getColumnIndex("enabled")) == 1
        ).withEnableGuardOnlyWlan(
            scanCursor.getInt(scanCursor.getColumnIndex("wlanonly")) == 1
        );
      }
      scanCursor.close();
    }
    return retVal;
  }

  public static Web readCurrent(Context context) {
    MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
    return new Web().withEnableGuard(
        prefs.isWebshieldActivated()
    ).withEnableGuardOnlyWlan(
        prefs.isWebshieldOnlyWlan()
    );
  }

  public void writeCurrent(Context context) {
    // A null Web leaves both preferences as they were.
    if (web == null) {
      return;
    }
    MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
    prefs.setWebshieldActivated(web.getEnableGuard());
    prefs.setWebshieldOnlyWlan(web.getEnableGuardOnlyWlan());
  }
}
