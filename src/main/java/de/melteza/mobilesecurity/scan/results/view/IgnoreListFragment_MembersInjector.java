/*
 * Static setters that assign the Room database and scan preferences to an IgnoreListFragment's
 * fields; each sets one field, so they may run in either order.
 */
package de.melteza.mobilesecurity.scan.results.view;

import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase;
import de.melteza.mobilesecurity.scan.ScanPreferences;

public final class IgnoreListFragment_MembersInjector {
  public static void injectAppRoomDatabase(IgnoreListFragment instance,
      AppRoomDatabase appRoomDatabase) {
    instance.appRoomDatabase = appRoomDatabase;
  }

  public static void injectScanPreferences(IgnoreListFragment instance,
      ScanPreferences scanPreferences) {
    instance.scanPreferences = scanPreferences;
  }
}
