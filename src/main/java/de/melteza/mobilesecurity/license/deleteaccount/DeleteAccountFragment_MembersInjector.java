/*
 * Copies dependencies into the fields of an already constructed DeleteAccountFragment, with one
 * static method per field, so an injection framework can fill the fragment after creation.
 */
package de.melteza.mobilesecurity.license.deleteaccount;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;
import de.melteza.updatemanager.domain.service.UpdateManagerService;

public final class DeleteAccountFragment_MembersInjector {
  /**
   * Each method only assigns the field, with no null check, so a repeated call replaces the
   * earlier value.
   */
  public static void injectUpdateManagerService(DeleteAccountFragment instance,
      UpdateManagerService updateManagerService) {
    instance.updateManagerService = updateManagerService;
  }

  public static void injectFeatureTogglePreferences(DeleteAccountFragment instance,
      FeatureTogglePreferences featureTogglePreferences) {
    instance.featureTogglePreferences = featureTogglePreferences;
  }

  public static void injectSecurePreferences(DeleteAccountFragment instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }
}
