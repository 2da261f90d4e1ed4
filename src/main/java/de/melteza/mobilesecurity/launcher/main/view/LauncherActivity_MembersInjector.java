/*
 * Supplies a LauncherActivity with its core preferences, secure preferences, login interactor and
 * feature-toggle interactor by assigning each to the activity's matching field. The four static
 * methods are independent of one another, make no null checks, and overwrite whatever the field
 * held before.
 */
package de.melteza.mobilesecurity.launcher.main.view;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;

public final class LauncherActivity_MembersInjector {
  public static void injectCorePreferences(LauncherActivity instance,
      CorePreferences corePreferences) {
    instance.corePreferences = corePreferences;
  }

  public static void injectSecurePreferences(LauncherActivity instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  public static void injectLoginInteractor(LauncherActivity instance,
      LoginInteractor loginInteractor) {
    instance.loginInteractor = loginInteractor;
  }

  public static void injectFeatureToggleInteractor(LauncherActivity instance,
      FeatureToggleInteractor featureToggleInteractor) {
    instance.featureToggleInteractor = featureToggleInteractor;
  }
}
