/*
 * Hands a DebugModeFragment its dependencies: a presenter, five preference objects (secure, scan,
 * core, remote, anti-theft) and an MdmWorkerStarter, each written straight into the fragment's
 * matching field. Each static method writes exactly one field and nothing else, so they can run in
 * any order, and a field keeps its earlier value until its method is called. No argument is
 * checked, so a null passed in is stored as is.
 */
package de.melteza.mobilesecurity.debugmode.view;

import de.melteza.antitheft.preferences.AntiTheftPreferences;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.business.RemotePreferences;
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter;
import de.melteza.mobilesecurity.scan.ScanPreferences;

public final class DebugModeFragment_MembersInjector {
  /**
   * The fields are written directly, so DebugModeFragment has to keep them non-private and visible
   * in this package for this to compile.
   */
  public static void injectPresenter(DebugModeFragment instance, DebugModeContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSecurePreferences(DebugModeFragment instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  public static void injectScanPreferences(DebugModeFragment instance,
      ScanPreferences scanPreferences) {
    instance.scanPreferences = scanPreferences;
  }

  public static void injectCorePreferences(DebugModeFragment instance,
      CorePreferences corePreferences) {
    instance.corePreferences = corePreferences;
  }

  public static void injectRemotePreferences(DebugModeFragment instance,
      RemotePreferences remotePreferences) {
    instance.remotePreferences = remotePreferences;
  }

  public static void injectAntiTheftPreferences(DebugModeFragment instance,
      AntiTheftPreferences antiTheftPreferences) {
    instance.antiTheftPreferences = antiTheftPreferences;
  }

  public static void injectMdmWorkerStarter(DebugModeFragment instance,
      MdmWorkerStarter mdmWorkerStarter) {
    instance.mdmWorkerStarter = mdmWorkerStarter;
  }
}
