/*
 * Sets the four dependencies of an InformationFragment by writing its fields directly, one static
 * method per field. Those fields must be visible within this package, and each one has to be set
 * before the fragment reads it.
 */
package de.melteza.mobilesecurity.information.main.view;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;
import de.melteza.mobilesecurity.information.InformationPreferences;
import de.melteza.updatemanager.domain.service.UpdateManagerService;

public final class InformationFragment_MembersInjector {

    /**
     * No check is made on the value, so a null argument is stored as null.
     */
    public static void injectInformationPreferences(InformationFragment instance, InformationPreferences informationPreferences) {
        instance.informationPreferences = informationPreferences;
    }

    public static void injectSecurePreferences(InformationFragment instance, SecurePreferences securePreferences) {
        instance.securePreferences = securePreferences;
    }

    public static void injectFeatureTogglePreferences(InformationFragment instance, FeatureTogglePreferences featureTogglePreferences) {
        instance.featureTogglePreferences = featureTogglePreferences;
    }

    public static void injectUpdateManagerService(InformationFragment instance, UpdateManagerService updateManagerService) {
        instance.updateManagerService = updateManagerService;
    }
}
