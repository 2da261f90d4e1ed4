/*
 * Dependency-injection helper that assigns four fields of a SubSettingsSignatureUpdateFragment:
 * scan preferences, the SchedulerPeriodicSignaturesUpdate instance, the tracking interactor and
 * the MdmWorkerStarter.
 */
package de.melteza.mobilesecurity.settings.signatureupdate.view;

import de.melteza.mobilesecurity.launcher.tracking.TrackingInteractor;
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.scan.signatures.SchedulerPeriodicSignaturesUpdate;

public final class SubSettingsSignatureUpdateFragment_MembersInjector {
  public static void injectScanPreferences(SubSettingsSignatureUpdateFragment instance,
      ScanPreferences scanPreferences) {
    instance.scanPreferences = scanPreferences;
  }

  /**
   * The scheduler goes into a field named updateScheduler, not one named after its type.
   */
  public static void injectUpdateScheduler(SubSettingsSignatureUpdateFragment instance,
      SchedulerPeriodicSignaturesUpdate updateScheduler) {
    instance.updateScheduler = updateScheduler;
  }

  public static void injectTrackingInteractor(SubSettingsSignatureUpdateFragment instance,
      TrackingInteractor trackingInteractor) {
    instance.trackingInteractor = trackingInteractor;
  }

  /**
   * No method depends on another, so they may run in any order.
   */
  public static void injectMdmWorkerStarter(SubSettingsSignatureUpdateFragment instance,
      MdmWorkerStarter mdmWorkerStarter) {
    instance.mdmWorkerStarter = mdmWorkerStarter;
  }
}
