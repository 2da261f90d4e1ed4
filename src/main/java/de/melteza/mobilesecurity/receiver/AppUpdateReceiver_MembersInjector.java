/*
 * Static setters that write dependencies straight into an AppUpdateReceiver's fields: secure,
 * anti-theft and remote preferences, a tracking interactor, a WorkManager and a periodic
 * signature-update scheduler. Each method assigns exactly one field and returns nothing. The
 * receiver therefore has all its dependencies only after every setter has run. Since none reads
 * another's field, the calls may come in any order.
 */
package de.melteza.mobilesecurity.receiver;

import androidx.work.WorkManager;

import de.melteza.antitheft.preferences.AntiTheftPreferences;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.business.RemotePreferences;
import de.melteza.mobilesecurity.launcher.tracking.TrackingInteractor;
import de.melteza.mobilesecurity.scan.signatures.SchedulerPeriodicSignaturesUpdate;

public final class AppUpdateReceiver_MembersInjector {
  public static void injectSecurePreferences(AppUpdateReceiver instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  public static void injectTrackInteractor(AppUpdateReceiver instance,
      TrackingInteractor trackInteractor) {
    instance.trackInteractor = trackInteractor;
  }

  public static void injectAntiTheftPreferences(AppUpdateReceiver instance,
      AntiTheftPreferences antiTheftPreferences) {
    instance.antiTheftPreferences = antiTheftPreferences;
  }

  public static void injectRemotePreferences(AppUpdateReceiver instance,
      RemotePreferences remotePreferences) {
    instance.remotePreferences = remotePreferences;
  }

  /**
   * The WorkManager is stored as given; none is created or looked up here.
   */
  public static void injectWorkManager(AppUpdateReceiver instance, WorkManager workManager) {
    instance.workManager = workManager;
  }

  public static void injectSchedulerPeriodicSignaturesUpdate(AppUpdateReceiver instance,
      SchedulerPeriodicSignaturesUpdate schedulerPeriodicSignaturesUpdate) {
    instance.schedulerPeriodicSignaturesUpdate = schedulerPeriodicSignaturesUpdate;
  }
}
