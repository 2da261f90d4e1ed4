/*
 * Dependency-injection helper that writes six collaborators into fields of a
 * SubSettingsAccountFragment: its presenter, the secure, core and anti-theft preference stores,
 * the remote service handler and the feature-toggle preferences.
 */
package de.melteza.mobilesecurity.settings.account.view;

import de.melteza.antitheft.preferences.AntiTheftPreferences;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler;

/**
 * All methods are static and independent, so they can run in any order. Each overwrites its field,
 * and a second call replaces the first value.
 */
public final class SubSettingsAccountFragment_MembersInjector {
  /**
   * The parameter is typed by the AccountSettingsContract.Presenter interface, so any
   * implementation of that contract can be passed in.
   */
  public static void injectPresenter(SubSettingsAccountFragment instance,
      AccountSettingsContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSecurePreferences(SubSettingsAccountFragment instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  public static void injectCorePreferences(SubSettingsAccountFragment instance,
      CorePreferences corePreferences) {
    instance.corePreferences = corePreferences;
  }

  public static void injectAntiTheftPreferences(SubSettingsAccountFragment instance,
      AntiTheftPreferences antiTheftPreferences) {
    instance.antiTheftPreferences = antiTheftPreferences;
  }

  public static void injectRemoteServiceHandler(SubSettingsAccountFragment instance,
      RemoteServiceHandler remoteServiceHandler) {
    instance.remoteServiceHandler = remoteServiceHandler;
  }

  public static void injectFeatureTogglePreferences(SubSettingsAccountFragment instance,
      FeatureTogglePreferences featureTogglePreferences) {
    instance.featureTogglePreferences = featureTogglePreferences;
  }
}
