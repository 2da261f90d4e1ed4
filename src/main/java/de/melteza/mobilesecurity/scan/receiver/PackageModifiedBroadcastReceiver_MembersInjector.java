/*
 * A single static setter that assigns a ScanInteractor to a PackageModifiedBroadcastReceiver's
 * field, replacing any previous value.
 */
package de.melteza.mobilesecurity.scan.receiver;

import de.melteza.mobilesecurity.scan.ScanInteractor;

public final class PackageModifiedBroadcastReceiver_MembersInjector {
  public static void injectScanInteractor(PackageModifiedBroadcastReceiver instance,
      ScanInteractor scanInteractor) {
    instance.scanInteractor = scanInteractor;
  }
}
