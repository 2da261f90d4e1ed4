/*
 * Writes a ScanInteractor into a WatcherService field, which must stay visible within this
 * package.
 */
package de.melteza.mobilesecurity;

import de.melteza.mobilesecurity.scan.ScanInteractor;

public final class WatcherService_MembersInjector {

  public static void injectScanInteractor(
      WatcherService instance, ScanInteractor scanInteractor) {
    instance.scanInteractor = scanInteractor;
  }
}
