/*
 * Static setters that assign the Room database and scan preferences to an InfectionListFragment's
 * fields; each sets one field, so either may run first.
 */
package de.melteza.mobilesecurity.scan.results.view;

import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase;
import de.melteza.mobilesecurity.scan.ScanPreferences;

public final class InfectionListFragment_MembersInjector {
  public static void injectAppRoomDatabase(InfectionListFragment instance,
      AppRoomDatabase appRoomDatabase) {
    instance.appRoomDatabase = appRoomDatabase;
  }

  public static void injectScanPreferences(InfectionListFragment instance,
      ScanPreferences scanPreferences) {
    instance.scanPreferences = scanPreferences;
  }
}
