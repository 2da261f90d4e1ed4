/*
 * Static setters, each of which writes one already-built dependency straight into a field of an
 * App instance, so those fields must stay visible within this package. They impose no call order
 * and do no null checks, and a repeated call simply overwrites the earlier value.
 */
package de.melteza.mobilesecurity;

import androidx.work.WorkManager;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.crashreporting.SentryInteractor;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.scan.sideload.SideLoadScan;

public final class App_MembersInjector {

    public static void injectSideLoadScan(App instance, SideLoadScan sideLoadScan) {
        instance.sideLoadScan = sideLoadScan;
    }

    public static void injectFeatureToggleInteractor(
            App instance, FeatureToggleInteractor featureToggleInteractor) {
        instance.featureToggleInteractor = featureToggleInteractor;
    }

    public static void injectCorePreferences(App instance, CorePreferences corePreferences) {
        instance.corePreferences = corePreferences;
    }

    public static void injectSentryInteractor(App instance, SentryInteractor sentryInteractor) {
        instance.sentryInteractor = sentryInteractor;
    }

    public static void injectSecurePreferences(App instance, SecurePreferences securePreferences) {
        instance.securePreferences = securePreferences;
    }

    public static void injectWorkManager(App instance, WorkManager workManager) {
        instance.workManager = workManager;
    }
}
