package de.melteza.mobilesecurity.di.modules;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Provider;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.changelog.view.ChangelogDialog;
import de.melteza.mobilesecurity.crashreporting.CrashReportActivity;
import de.melteza.mobilesecurity.customlogin.view.CustomLoginFragment;
import de.melteza.mobilesecurity.dashboard.view.DashboardFragment;
import de.melteza.mobilesecurity.debugmode.authenticaton.DebugAuthenticationFragment;
import de.melteza.mobilesecurity.debugmode.overview.DebugOverviewFragment;
import de.melteza.mobilesecurity.debugmode.view.DebugModeFragment;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.firebase.FireBaseService;
import de.melteza.mobilesecurity.information.dependencies.view.DependencyLicenseFragment;
import de.melteza.mobilesecurity.information.main.view.InformationFragment;
import de.melteza.mobilesecurity.io.AssetFileReader;
import de.melteza.mobilesecurity.launcher.legalagreement.view.EndUserLicenseAgreementDialog;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment;
import de.melteza.mobilesecurity.launcher.login.view.LoginDialog;
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionFragment;
import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity;
import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity;
import de.melteza.mobilesecurity.launcher.registration.RegistrationDialog;
import de.melteza.mobilesecurity.launcher.setup.view.SetupFragment;
import de.melteza.mobilesecurity.license.LicenseCheckWorker;
import de.melteza.mobilesecurity.license.deleteaccount.DeleteAccountFragment;
import de.melteza.mobilesecurity.mdm.worker.RequestSettingsWorker;
import de.melteza.mobilesecurity.mdm.worker.SendDeviceInfoWorker;
import de.melteza.mobilesecurity.mdm.worker.SendSettingsWorker;
import de.melteza.mobilesecurity.mdm.worker.WatchDogWorker;
import de.melteza.mobilesecurity.navigation.RootActivity;
import de.melteza.mobilesecurity.notification.NotificationActionService;
import de.melteza.mobilesecurity.purchase.view.PurchaseFragment;
import de.melteza.mobilesecurity.receiver.AppUpdateReceiver;
import de.melteza.mobilesecurity.receiver.RestartServiceReceiver;
import de.melteza.mobilesecurity.scan.receiver.PackageModifiedBroadcastReceiver;
import de.melteza.mobilesecurity.scan.results.view.IgnoreListFragment;
import de.melteza.mobilesecurity.scan.results.view.InfectionListFragment;
import de.melteza.mobilesecurity.scan.sideload.SideLoadScan;
import de.melteza.mobilesecurity.scan.sideload.view.SideLoadActivity;
import de.melteza.mobilesecurity.scan.sideload.view.SideLoadFragment;
import de.melteza.mobilesecurity.scan.signatures.SignaturesUpdateWorker;
import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment;
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlPINFragment;
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlRecoveryEmailFragment;
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlSecurityQuestionFragment;
import de.melteza.mobilesecurity.settings.main.view.SettingsFragment;
import de.melteza.mobilesecurity.settings.periodicscan.view.SubSettingsPeriodicScanFragment;
import de.melteza.mobilesecurity.settings.scantype.view.SubSettingsScanTypeFragment;
import de.melteza.mobilesecurity.settings.signatureupdate.view.SubSettingsSignatureUpdateFragment;

import java.util.Collections;
import java.util.Map;

/**
 * Generated Dagger component. Its implementation holds the installed modules, the
 * subcomponent factories for the Android injectors and factory accessors for the
 * app's shared services.
 */
public final class DaggerAppComponent {

    private static final class AppComponentImpl
            implements de.melteza.mobilesecurity.di.modules.AppComponent {
        /**
         * These provider fields are not final and get no value in their declarations. They are the
         * values of the injector map, so each must be assigned before that map is built or it is
         * stored as null.
         */
        private Provider<FragmentModule_BindSideLoadFragment.SideLoadFragmentSubcomponent.Factory>
                sideLoadFragmentSubcomponentFactoryProvider;

        private Provider<WorkerModule_BindSignaturesUpdateWorker.SignaturesUpdateWorkerSubcomponent.Factory>
                signaturesUpdateWorkerSubcomponentFactoryProvider;

        private Provider<WorkerModule_BindRequestSettingsWorker.RequestSettingsWorkerSubcomponent.Factory>
                requestSettingsWorkerSubcomponentFactoryProvider;

        private Provider<WorkerModule_BindSendDeviceInfoWorker.SendDeviceInfoWorkerSubcomponent.Factory>
                sendDeviceInfoWorkerSubcomponentFactoryProvider;

        private Provider<WorkerModule_BindSendSettingsWorker.SendSettingsWorkerSubcomponent.Factory>
                sendSettingsWorkerSubcomponentFactoryProvider;

        private Provider<WorkerModule_BindWatchDogWorker.WatchDogWorkerSubcomponent.Factory>
                watchDogWorkerSubcomponentFactoryProvider;

        private Provider<WorkerModule_BindLicenseCheckWorker.LicenseCheckWorkerSubcomponent.Factory>
                licenseCheckWorkerSubcomponentFactoryProvider;

        private Provider<ServiceModule_BindNotificationActionService.NotificationActionServiceSubcomponent.Factory>
                notificationActionServiceSubcomponentFactoryProvider;

        private Provider<ServiceModule_BindFireBaseService.FireBaseServiceSubcomponent.Factory>
                fireBaseServiceSubcomponentFactoryProvider;

        private Provider<ServiceModule_BindWatcherService.WatcherServiceSubcomponent.Factory>
                watcherServiceSubcomponentFactoryProvider;

        private Provider<ActivityModule_BindSideLoadActivity.SideLoadActivitySubcomponent.Factory>
                sideLoadActivitySubcomponentFactoryProvider;

        private Provider<ActivityModule_BindCrashReportActivity.CrashReportActivitySubcomponent.Factory>
                crashReportActivitySubcomponentFactoryProvider;

        private Provider<ActivityModule_BindRootActivity.RootActivitySubcomponent.Factory>
                rootActivitySubcomponentFactoryProvider;

        private Provider<ActivityModule_BindOnboardingActivity.OnboardingActivitySubcomponent.Factory>
                onboardingActivitySubcomponentFactoryProvider;

        private Provider<ActivityModule_BindLauncherActivity.LauncherActivitySubcomponent.Factory>
                launcherActivitySubcomponentFactoryProvider;

        private Provider<FragmentModule_BindDebugAuthenticationFragment.DebugAuthenticationFragmentSubcomponent.Factory>
                debugAuthenticationFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindDebugOverviewFragment.DebugOverviewFragmentSubcomponent.Factory>
                debugOverviewFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindIgnoreListFragment.IgnoreListFragmentSubcomponent.Factory>
                ignoreListFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindInfectionListFragment.InfectionListFragmentSubcomponent.Factory>
                infectionListFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindDeleteAccountFragment.DeleteAccountFragmentSubcomponent.Factory>
                deleteAccountFragmentSubcomponentFactoryProvider;

        private Provider<ReceiverModule_BindAppUpdateReceiver.AppUpdateReceiverSubcomponent.Factory>
                appUpdateReceiverSubcomponentFactoryProvider;

        private Provider<ReceiverModule_BindRestartServiceReceiver.RestartServiceReceiverSubcomponent.Factory>
                restartServiceReceiverSubcomponentFactoryProvider;

        private Provider<ReceiverModule_BindPackageModifiedBroadcastReceiver.PackageModifiedBroadcastReceiverSubcomponent.Factory>
                packageModifiedBroadcastReceiverSubcomponentFactoryProvider;

        private Provider<DialogModule_BindRegistrationDialog.RegistrationDialogSubcomponent.Factory>
                registrationDialogSubcomponentFactoryProvider;

        private Provider<DialogModule_BindEndUserLicenseAgreementDialog.EndUserLicenseAgreementDialogSubcomponent.Factory>
                endUserLicenseAgreementDialogSubcomponentFactoryProvider;

        private Provider<DialogModule_BindChangelogDialog.ChangelogDialogSubcomponent.Factory>
                changelogDialogSubcomponentFactoryProvider;

        private Provider<DialogModule_BindLoginDialog.LoginDialogSubcomponent.Factory>
                loginDialogSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindSubSettingsAccountFragment.SubSettingsAccountFragmentSubcomponent.Factory>
                subSettingsAccountFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindSubSettingsPeriodicScanFragment.SubSettingsPeriodicScanFragmentSubcomponent.Factory>
                subSettingsPeriodicScanFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindSubSettingsScanTypeFragment.SubSettingsScanTypeFragmentSubcomponent.Factory>
                subSettingsScanTypeFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment.SubSettingsAppControlRecoveryEmailFragmentSubcomponent.Factory>
                subSettingsAppControlRecoveryEmailFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment.SubSettingsAppControlSecurityQuestionFragmentSubcomponent.Factory>
                subSettingsAppControlSecurityQuestionFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindSubSettingsAppControlPINFragment.SubSettingsAppControlPINFragmentSubcomponent.Factory>
                subSettingsAppControlPINFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindSubSettingsSignatureUpdateFragment.SubSettingsSignatureUpdateFragmentSubcomponent.Factory>
                subSettingsSignatureUpdateFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Factory>
                settingsFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindDebugModeFragment.DebugModeFragmentSubcomponent.Factory>
                debugModeFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindDashboardFragment.DashboardFragmentSubcomponent.Factory>
                dashboardFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindCustomLoginFragment.CustomLoginFragmentSubcomponent.Factory>
                customLoginFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindPurchaseFragment.PurchaseFragmentSubcomponent.Factory>
                purchaseFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindSetupFragment.SetupFragmentSubcomponent.Factory>
                setupFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindInformationFragment.InformationFragmentSubcomponent.Factory>
                informationFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindDependencyLicenseFragment.DependencyLicenseFragmentSubcomponent.Factory>
                dependencyLicenseFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindLoginTypeSelectionFragment.LoginTypeSelectionFragmentSubcomponent.Factory>
                loginTypeSelectionFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindLegalAgreementFragment.LegalAgreementFragmentSubcomponent.Factory>
                legalAgreementFragmentSubcomponentFactoryProvider;

        /**
         * This is the application instance given to the constructor. Every context-dependent
         * provider method in this class uses this same object.
         */
        private final Application application;

        /**
         * The module fields are final and are set only in the constructor. The provider methods
         * call into them on each request, and none of them is ever replaced later.
         */
        private final AndroidModule androidModule;

        private final AssetsModule assetsModule;

        private final AppModule appModule;

        private final PreferencesModule preferencesModule;

        private final CrashReportModule crashReportModule;

        private final UpdateManagerModule updateManagerModule;

        /**
         * This module and the ones after it are kept for bindings set up beyond the accessors
         * shown here. Removing one changes the constructor and every call site that builds this
         * component.
         */
        private final ContextServiceModule contextServiceModule;

        private final DatabaseModule databaseModule;

        private final PermissionModule permissionModule;

        private final AntiTheftModule antiTheftModule;

        private final RemoteApiModule remoteApiModule;

        private final WebProtectionModule webProtectionModule;

        private final AppControlModule appControlModule;

        /**
         * This field refers to this same instance. It gives a fixed handle to the enclosing
         * component that is available from field initialization onward.
         */
        private final AppComponentImpl appComponentImpl = this;

        /**
         * The parameter order differs from the field order below. Callers must pass modules by
         * position in exactly this order, because several parameters are swapped only by type and
         * the compiler rejects a mismatch.
         */
        private AppComponentImpl(AppControlModule appControlModuleParam, AppModule appModuleParam,
                ContextServiceModule contextServiceModuleParam, AndroidModule androidModuleParam,
                DatabaseModule databaseModuleParam, AssetsModule assetsModuleParam,
                CrashReportModule crashReportModuleParam,
                UpdateManagerModule updateManagerModuleParam,
                PreferencesModule preferencesModuleParam, RemoteApiModule remoteApiModuleParam,
                AntiTheftModule antiTheftModuleParam, WebProtectionModule webProtectionModuleParam,
                PermissionModule permissionModuleParam, Application applicationParam) {
            this.application = applicationParam;
            this.androidModule = androidModuleParam;
            this.assetsModule = assetsModuleParam;
            this.appModule = appModuleParam;
            this.preferencesModule = preferencesModuleParam;
            this.crashReportModule = crashReportModuleParam;
            this.updateManagerModule = updateManagerModuleParam;
            this.contextServiceModule = contextServiceModuleParam;
            this.databaseModule = databaseModuleParam;
            this.permissionModule = permissionModuleParam;
            this.antiTheftModule = antiTheftModuleParam;
            this.remoteApiModule = remoteApiModuleParam;
            this.webProtectionModule = webProtectionModuleParam;
            this.appControlModule = appControlModuleParam;
            // The module and application fields are assigned before initialize runs. This way,
            // anything set up during initialize that reads them through this instance finds them
            // already set. The arguments are passed in the same order as the constructor
            // parameters.
            initialize(appControlModuleParam, appModuleParam, contextServiceModuleParam, androidModuleParam, databaseModuleParam, assetsModuleParam, crashReportModuleParam, updateManagerModuleParam, preferencesModuleParam, remoteApiModuleParam, antiTheftModuleParam, webProtectionModuleParam, permissionModuleParam, applicationParam);
        }

        private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            // Builds the class-keyed injector map consulted by the dispatching injector. The 44
            // passed to newMapBuilder is the expected size and matches the 44 put calls, so adding
            // or removing a binding should change both. Each key is the exact runtime class being
            // injected. A subclass does not match its parent's entry, and a class with no entry
            // fails when injection is requested. Each value is cast to the raw Provider type so
            // this class's Provider fits the javax.inject.Provider value type of the map. The map
            // is rebuilt on every call and reads the provider fields as they are at that moment.
            // If it is built before those fields are assigned, it holds null values.
            return MapBuilder.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>newMapBuilder(44).put(ChangelogDialog.class, (Provider) changelogDialogSubcomponentFactoryProvider).put(RegistrationDialog.class, (Provider) registrationDialogSubcomponentFactoryProvider).put(LoginDialog.class, (Provider) loginDialogSubcomponentFactoryProvider).put(EndUserLicenseAgreementDialog.class, (Provider) endUserLicenseAgreementDialogSubcomponentFactoryProvider).put(DashboardFragment.class, (Provider) dashboardFragmentSubcomponentFactoryProvider).put(DebugModeFragment.class, (Provider) debugModeFragmentSubcomponentFactoryProvider).put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider).put(SubSettingsSignatureUpdateFragment.class, (Provider) subSettingsSignatureUpdateFragmentSubcomponentFactoryProvider).put(SubSettingsAppControlPINFragment.class, (Provider) subSettingsAppControlPINFragmentSubcomponentFactoryProvider).put(SubSettingsAppControlSecurityQuestionFragment.class, (Provider) subSettingsAppControlSecurityQuestionFragmentSubcomponentFactoryProvider).put(SubSettingsAppControlRecoveryEmailFragment.class, (Provider) subSettingsAppControlRecoveryEmailFragmentSubcomponentFactoryProvider).put(SubSettingsScanTypeFragment.class, (Provider) subSettingsScanTypeFragmentSubcomponentFactoryProvider).put(SubSettingsPeriodicScanFragment.class, (Provider) subSettingsPeriodicScanFragmentSubcomponentFactoryProvider).put(SubSettingsAccountFragment.class, (Provider) subSettingsAccountFragmentSubcomponentFactoryProvider).put(LegalAgreementFragment.class, (Provider) legalAgreementFragmentSubcomponentFactoryProvider).put(LoginTypeSelectionFragment.class, (Provider) loginTypeSelectionFragmentSubcomponentFactoryProvider).put(DependencyLicenseFragment.class, (Provider) dependencyLicenseFragmentSubcomponentFactoryProvider).put(InformationFragment.class, (Provider) informationFragmentSubcomponentFactoryProvider).put(SetupFragment.class, (Provider) setupFragmentSubcomponentFactoryProvider).put(PurchaseFragment.class, (Provider) purchaseFragmentSubcomponentFactoryProvider).put(CustomLoginFragment.class, (Provider) customLoginFragmentSubcomponentFactoryProvider).put(SideLoadFragment.class, (Provider) sideLoadFragmentSubcomponentFactoryProvider).put(DeleteAccountFragment.class, (Provider) deleteAccountFragmentSubcomponentFactoryProvider).put(InfectionListFragment.class, (Provider) infectionListFragmentSubcomponentFactoryProvider).put(IgnoreListFragment.class, (Provider) ignoreListFragmentSubcomponentFactoryProvider).put(DebugOverviewFragment.class, (Provider) debugOverviewFragmentSubcomponentFactoryProvider).put(DebugAuthenticationFragment.class, (Provider) debugAuthenticationFragmentSubcomponentFactoryProvider).put(LauncherActivity.class, (Provider) launcherActivitySubcomponentFactoryProvider).put(OnboardingActivity.class, (Provider) onboardingActivitySubcomponentFactoryProvider).put(RootActivity.class, (Provider) rootActivitySubcomponentFactoryProvider).put(CrashReportActivity.class, (Provider) crashReportActivitySubcomponentFactoryProvider).put(SideLoadActivity.class, (Provider) sideLoadActivitySubcomponentFactoryProvider).put(WatcherService.class, (Provider) watcherServiceSubcomponentFactoryProvider).put(FireBaseService.class, (Provider) fireBaseServiceSubcomponentFactoryProvider).put(NotificationActionService.class, (Provider) notificationActionServiceSubcomponentFactoryProvider).put(LicenseCheckWorker.class, (Provider) licenseCheckWorkerSubcomponentFactoryProvider).put(WatchDogWorker.class, (Provider) watchDogWorkerSubcomponentFactoryProvider).put(SendSettingsWorker.class, (Provider) sendSettingsWorkerSubcomponentFactoryProvider).put(SendDeviceInfoWorker.class, (Provider) sendDeviceInfoWorkerSubcomponentFactoryProvider).put(RequestSettingsWorker.class, (Provider) requestSettingsWorkerSubcomponentFactoryProvider).put(SignaturesUpdateWorker.class, (Provider) signaturesUpdateWorkerSubcomponentFactoryProvider).put(PackageModifiedBroadcastReceiver.class, (Provider) packageModifiedBroadcastReceiverSubcomponentFactoryProvider).put(RestartServiceReceiver.class, (Provider) restartServiceReceiverSubcomponentFactoryProvider).put(AppUpdateReceiver.class, (Provider) appUpdateReceiverSubcomponentFactoryProvider).build();
        }

        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            // The second argument is the string-keyed injector map. It is always empty here, so
            // only the class-keyed entries above can serve an injection request. Every call
            // returns a new dispatcher over a freshly built map.
            return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
        }

        private SideLoadScan sideLoadScan() {
            // This method has no caching. Each call constructs a new SideLoadScan bound to the
            // application, so every consumer receives its own instance.
            return new SideLoadScan(application);
        }

        private AssetManager assetManager() {
            // The lookup is delegated to AndroidModule with the bound application. It runs again
            // on every call, and nothing is kept in a field.
            return AndroidModule_ProvideAssetManagerFactory.provideAssetManager(androidModule, application);
        }

        private AssetFileReader assetFileReader() {
            // The reader wraps whatever AssetManager the module returns at call time. A new reader
            // is created per call.
            return new AssetFileReader(assetManager());
        }

        private SharedPreferences sharedPreferences() {
            // This comes from AppModule with the application. The module decides which preferences
            // file is used, so every consumer of this method sees the same file if the module
            // returns the same one.
            return AppModule_ProvideSharedPreferencesFactory.provideSharedPreferences(appModule, application);
        }

        private SecurePreferences securePreferences() {
            // This comes from PreferencesModule with the application. Like the plain preferences,
            // it is requested again on each call rather than stored.
            return PreferencesModule_ProvideSecurePreferencesFactory.provideSecurePreferences(preferencesModule, application);
        }

        private FeatureToggleInteractor featureToggleInteractor() {
            // The arguments must follow the order of the FeatureToggleInteractor constructor. Each
            // dependency is built anew on every call: a new AssetFileReader over a fresh
            // AssetManager lookup, the Gson from AssetsModule, the shared and secure preferences
            // from their modules, and a new SideLoadScan. Two calls therefore never share these
            // helper objects.
            return new FeatureToggleInteractor(assetFileReader(), AssetsModule_ProvideGsonFactory.provideGson(assetsModule), sharedPreferences(), sideLoadScan(), securePreferences());
        }

        private CorePreferences corePreferences() {
            // Unlike the preferences above, this is built directly from the application and not
            // through a module. It is also a new instance per call.
            return new CorePreferences(application);
        }
    }
}
