package de.melteza.mobilesecurity.di.modules;

import android.app.Application;
import dagger.internal.Provider;

public final class DaggerAppComponent {

    /**
     * Holds one provider per bound dialog, fragment, activity, service, worker and receiver. Each
     * provider hands out the factory that builds that target's subcomponent, so every such type
     * can be injected through this one object.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * These fields stay null until initialize runs. Any lookup through them before that point
         * fails, so initialize must finish before the component is handed out.
         */
        private Provider<ReceiverModule_BindAppUpdateReceiver$AppUpdateReceiverSubcomponent.Factory> appUpdateReceiverSubcomponentFactoryProvider;
        private Provider<DialogModule_BindChangelogDialog$ChangelogDialogSubcomponent.Factory> changelogDialogSubcomponentFactoryProvider;
        private Provider<ActivityModule_BindCrashReportActivity$CrashReportActivitySubcomponent.Factory> crashReportActivitySubcomponentFactoryProvider;
        private Provider<FragmentModule_BindCustomLoginFragment$CustomLoginFragmentSubcomponent.Factory> customLoginFragmentSubcomponentFactoryProvider;
        private Provider<FragmentModule_BindDashboardFragment$DashboardFragmentSubcomponent.Factory> dashboardFragmentSubcomponentFactoryProvider;
        private Provider<FragmentModule_BindDebugAuthenticationFragment$DebugAuthenticationFragmentSubcomponent.Factory> debugAuthenticationFragmentSubcomponentFactoryProvider;
        private Provider<FragmentModule_BindDebugModeFragment$DebugModeFragmentSubcomponent.Factory> debugModeFragmentSubcomponentFactoryProvider;
        private Provider<FragmentModule_BindDebugOverviewFragment$DebugOverviewFragmentSubcomponent.Factory> debugOverviewFragmentSubcomponentFactoryProvider;
        private Provider<FragmentModule_BindDeleteAccountFragment$DeleteAccountFragmentSubcomponent.Factory> deleteAccountFragmentSubcomponentFactoryProvider;
        private Provider<FragmentModule_BindDependencyLicenseFragment$DependencyLicenseFragmentSubcomponent.Factory> dependencyLicenseFragmentSubcomponentFactoryProvider;
        private Provider<DialogModule_BindEndUserLicenseAgreementDialog$EndUserLicenseAgreementDialogSubcomponent.Factory> endUserLicenseAgreementDialogSubcomponentFactoryProvider;
        private Provider<ServiceModule_BindFireBaseService$FireBaseServiceSubcomponent.Factory> fireBaseServiceSubcomponentFactoryProvider;
        private Provider<FragmentModule_BindIgnoreListFragment$IgnoreListFragmentSubcomponent.Factory> ignoreListFragmentSubcomponentFactoryProvider;
        private Provider<FragmentModule_BindInfectionListFragment$InfectionListFragmentSubcomponent.Factory> infectionListFragmentSubcomponentFactoryProvider;
        private Provider<FragmentModule_BindInformationFragment$InformationFragmentSubcomponent.Factory> informationFragmentSubcomponentFactoryProvider;
        private Provider<ActivityModule_BindLauncherActivity$LauncherActivitySubcomponent.Factory> launcherActivitySubcomponentFactoryProvider;
        private Provider<FragmentModule_BindLegalAgreementFragment$LegalAgreementFragmentSubcomponent.Factory> legalAgreementFragmentSubcomponentFactoryProvider;
        private Provider<WorkerModule_BindLicenseCheckWorker$LicenseCheckWorkerSubcomponent.Factory> licenseCheckWorkerSubcomponentFactoryProvider;
        private Provider<DialogModule_BindLoginDialog$LoginDialogSubcomponent.Factory> loginDialogSubcomponentFactoryProvider;
        private Provider<FragmentModule_BindLoginTypeSelectionFragment$LoginTypeSelectionFragmentSubcomponent.Factory> loginTypeSelectionFragmentSubcomponentFactoryProvider;
        private Provider<ServiceModule_BindNotificationActionService$NotificationActionServiceSubcomponent.Factory> notificationActionServiceSubcomponentFactoryProvider;
        private Provider<ActivityModule_BindOnboardingActivity$OnboardingActivitySubcomponent.Factory> onboardingActivitySubcomponentFactoryProvider;
        private Provider<ReceiverModule_BindPackageModifiedBroadcastReceiver$PackageModifiedBroadcastReceiverSubcomponent.Factory> packageModifiedBroadcastReceiverSubcomponentFactoryProvider;
        private Provider<FragmentModule_BindPurchaseFragment$PurchaseFragmentSubcomponent.Factory> purchaseFragmentSubcomponentFactoryProvider;
        private Provider<DialogModule_BindRegistrationDialog$RegistrationDialogSubcomponent.Factory> registrationDialogSubcomponentFactoryProvider;
        private Provider<WorkerModule_BindRequestSettingsWorker$RequestSettingsWorkerSubcomponent.Factory> requestSettingsWorkerSubcomponentFactoryProvider;
        private Provider<ReceiverModule_BindRestartServiceReceiver$RestartServiceReceiverSubcomponent.Factory> restartServiceReceiverSubcomponentFactoryProvider;
        private Provider<ActivityModule_BindRootActivity$RootActivitySubcomponent.Factory> rootActivitySubcomponentFactoryProvider;
        /**
         * The anonymous providers below pass this field rather than a bare this. Inside an
         * anonymous class, this would refer to the provider itself, so removing the field would
         * change what every factory receives.
         */
        private final AppComponentImpl appComponentImpl = this;

        // Sets up the providers that create the subcomponent factories for dialogs, fragments,
        // activities, services, workers and receivers.
        private void initialize(final AppControlModule appControlModuleParam, final AppModule appModuleParam,
                final ContextServiceModule contextServiceModuleParam, final AndroidModule androidModuleParam,
                final DatabaseModule databaseModuleParam, final AssetsModule assetsModuleParam,
                final CrashReportModule crashReportModuleParam, final UpdateManagerModule updateManagerModuleParam,
                final PreferencesModule preferencesModuleParam, final RemoteApiModule remoteApiModuleParam,
                final AntiTheftModule antiTheftModuleParam, final WebProtectionModule webProtectionModuleParam,
                final PermissionModule permissionModuleParam, final Application applicationParam) {
            // None of these providers builds anything when it is assigned. Each get() runs only
            // when a subcomponent is asked for. Because of that, the order of assignments in this
            // method has no effect, and a new provider can be added anywhere in it.
            this.changelogDialogSubcomponentFactoryProvider = new Provider<DialogModule_BindChangelogDialog$ChangelogDialogSubcomponent.Factory>() {
                @Override
                public DialogModule_BindChangelogDialog$ChangelogDialogSubcomponent.Factory get() {
                    // Every call to get() builds a new factory and keeps none of them. Two lookups
                    // for the same dialog therefore get two separate factory objects, both tied to
                    // the same component. Callers must not rely on factory identity.
                    return new ChangelogDialogSubcomponentFactory(appComponentImpl);
                }
            };
            // Like the other dialog providers, this one ignores the module and application
            // parameters of initialize. The only state it passes on is the component reference.
            this.registrationDialogSubcomponentFactoryProvider = new Provider<DialogModule_BindRegistrationDialog$RegistrationDialogSubcomponent.Factory>() {
                @Override
                public DialogModule_BindRegistrationDialog$RegistrationDialogSubcomponent.Factory get() {
                    return new RegistrationDialogSubcomponentFactory(appComponentImpl);
                }
            };
            this.loginDialogSubcomponentFactoryProvider = new Provider<DialogModule_BindLoginDialog$LoginDialogSubcomponent.Factory>() {
                @Override
                public DialogModule_BindLoginDialog$LoginDialogSubcomponent.Factory get() {
                    return new LoginDialogSubcomponentFactory(appComponentImpl);
                }
            };
            this.endUserLicenseAgreementDialogSubcomponentFactoryProvider = new Provider<DialogModule_BindEndUserLicenseAgreementDialog$EndUserLicenseAgreementDialogSubcomponent.Factory>() {
                @Override
                public DialogModule_BindEndUserLicenseAgreementDialog$EndUserLicenseAgreementDialogSubcomponent.Factory get() {
                    return new EndUserLicenseAgreementDialogSubcomponentFactory(appComponentImpl);
                }
            };
            // The fragment providers follow the same pattern. Each new fragment type needs a field
            // for its provider, a matching assignment here, and a factory class whose constructor
            // takes the component. If the assignment is left out, the field stays null.
            this.dashboardFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDashboardFragment$DashboardFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDashboardFragment$DashboardFragmentSubcomponent.Factory get() {
                    return new DashboardFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.debugModeFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDebugModeFragment$DebugModeFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDebugModeFragment$DebugModeFragmentSubcomponent.Factory get() {
                    return new DebugModeFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            // This assignment and the others for settings, setup and side-load types follow the
            // same pattern. Their fields must be declared in this class next to the rest for the
            // code to compile.
            this.settingsFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSettingsFragment$SettingsFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSettingsFragment$SettingsFragmentSubcomponent.Factory get() {
                    return new SettingsFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsSignatureUpdateFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsSignatureUpdateFragment$SubSettingsSignatureUpdateFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsSignatureUpdateFragment$SubSettingsSignatureUpdateFragmentSubcomponent.Factory get() {
                    return new SubSettingsSignatureUpdateFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsAppControlPINFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsAppControlPINFragment$SubSettingsAppControlPINFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsAppControlPINFragment$SubSettingsAppControlPINFragmentSubcomponent.Factory get() {
                    return new SubSettingsAppControlPINFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsAppControlSecurityQuestionFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment$SubSettingsAppControlSecurityQuestionFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment$SubSettingsAppControlSecurityQuestionFragmentSubcomponent.Factory get() {
                    return new SubSettingsAppControlSecurityQuestionFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsAppControlRecoveryEmailFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment$SubSettingsAppControlRecoveryEmailFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment$SubSettingsAppControlRecoveryEmailFragmentSubcomponent.Factory get() {
                    return new SubSettingsAppControlRecoveryEmailFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsScanTypeFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsScanTypeFragment$SubSettingsScanTypeFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsScanTypeFragment$SubSettingsScanTypeFragmentSubcomponent.Factory get() {
                    return new SubSettingsScanTypeFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsPeriodicScanFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsPeriodicScanFragment$SubSettingsPeriodicScanFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsPeriodicScanFragment$SubSettingsPeriodicScanFragmentSubcomponent.Factory get() {
                    return new SubSettingsPeriodicScanFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsAccountFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsAccountFragment$SubSettingsAccountFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsAccountFragment$SubSettingsAccountFragmentSubcomponent.Factory get() {
                    return new SubSettingsAccountFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.legalAgreementFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindLegalAgreementFragment$LegalAgreementFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindLegalAgreementFragment$LegalAgreementFragmentSubcomponent.Factory get() {
                    return new LegalAgreementFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.loginTypeSelectionFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindLoginTypeSelectionFragment$LoginTypeSelectionFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindLoginTypeSelectionFragment$LoginTypeSelectionFragmentSubcomponent.Factory get() {
                    return new LoginTypeSelectionFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.dependencyLicenseFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDependencyLicenseFragment$DependencyLicenseFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDependencyLicenseFragment$DependencyLicenseFragmentSubcomponent.Factory get() {
                    return new DependencyLicenseFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.informationFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindInformationFragment$InformationFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindInformationFragment$InformationFragmentSubcomponent.Factory get() {
                    return new InformationFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            // The setup fragment's subcomponent is reached only through this provider. Its factory
            // receives nothing beyond the component reference, the same as the others.
            this.setupFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSetupFragment$SetupFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSetupFragment$SetupFragmentSubcomponent.Factory get() {
                    return new SetupFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.purchaseFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindPurchaseFragment$PurchaseFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindPurchaseFragment$PurchaseFragmentSubcomponent.Factory get() {
                    return new PurchaseFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.customLoginFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindCustomLoginFragment$CustomLoginFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindCustomLoginFragment$CustomLoginFragmentSubcomponent.Factory get() {
                    return new CustomLoginFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.sideLoadFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSideLoadFragment$SideLoadFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSideLoadFragment$SideLoadFragmentSubcomponent.Factory get() {
                    return new SideLoadFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.deleteAccountFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDeleteAccountFragment$DeleteAccountFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDeleteAccountFragment$DeleteAccountFragmentSubcomponent.Factory get() {
                    return new DeleteAccountFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.infectionListFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindInfectionListFragment$InfectionListFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindInfectionListFragment$InfectionListFragmentSubcomponent.Factory get() {
                    return new InfectionListFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.ignoreListFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindIgnoreListFragment$IgnoreListFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindIgnoreListFragment$IgnoreListFragmentSubcomponent.Factory get() {
                    return new IgnoreListFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.debugOverviewFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDebugOverviewFragment$DebugOverviewFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDebugOverviewFragment$DebugOverviewFragmentSubcomponent.Factory get() {
                    return new DebugOverviewFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.debugAuthenticationFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDebugAuthenticationFragment$DebugAuthenticationFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDebugAuthenticationFragment$DebugAuthenticationFragmentSubcomponent.Factory get() {
                    return new DebugAuthenticationFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            // The activity providers start here. Like the rest, they only build a factory when
            // asked. Creating an activity does not force any other subcomponent to be built.
            this.launcherActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindLauncherActivity$LauncherActivitySubcomponent.Factory>() {
                @Override
                public ActivityModule_BindLauncherActivity$LauncherActivitySubcomponent.Factory get() {
                    return new LauncherActivitySubcomponentFactory(appComponentImpl);
                }
            };
            this.onboardingActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindOnboardingActivity$OnboardingActivitySubcomponent.Factory>() {
                @Override
                public ActivityModule_BindOnboardingActivity$OnboardingActivitySubcomponent.Factory get() {
                    return new OnboardingActivitySubcomponentFactory(appComponentImpl);
                }
            };
            this.rootActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindRootActivity$RootActivitySubcomponent.Factory>() {
                @Override
                public ActivityModule_BindRootActivity$RootActivitySubcomponent.Factory get() {
                    return new RootActivitySubcomponentFactory(appComponentImpl);
                }
            };
            // The crash report activity's factory is only created when that activity is injected.
            // Wiring that activity needs nothing beyond this component to be in place.
            this.crashReportActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindCrashReportActivity$CrashReportActivitySubcomponent.Factory>() {
                @Override
                public ActivityModule_BindCrashReportActivity$CrashReportActivitySubcomponent.Factory get() {
                    return new CrashReportActivitySubcomponentFactory(appComponentImpl);
                }
            };
            this.sideLoadActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindSideLoadActivity$SideLoadActivitySubcomponent.Factory>() {
                @Override
                public ActivityModule_BindSideLoadActivity$SideLoadActivitySubcomponent.Factory get() {
                    return new SideLoadActivitySubcomponentFactory(appComponentImpl);
                }
            };
            // The service providers follow. Each service lookup gets a new factory from get(), so
            // no state carries over between two injections of the same service.
            this.watcherServiceSubcomponentFactoryProvider = new Provider<ServiceModule_BindWatcherService$WatcherServiceSubcomponent.Factory>() {
                @Override
                public ServiceModule_BindWatcherService$WatcherServiceSubcomponent.Factory get() {
                    return new WatcherServiceSubcomponentFactory(appComponentImpl);
                }
            };
            this.fireBaseServiceSubcomponentFactoryProvider = new Provider<ServiceModule_BindFireBaseService$FireBaseServiceSubcomponent.Factory>() {
                @Override
                public ServiceModule_BindFireBaseService$FireBaseServiceSubcomponent.Factory get() {
                    return new FireBaseServiceSubcomponentFactory(appComponentImpl);
                }
            };
            this.notificationActionServiceSubcomponentFactoryProvider = new Provider<ServiceModule_BindNotificationActionService$NotificationActionServiceSubcomponent.Factory>() {
                @Override
                public ServiceModule_BindNotificationActionService$NotificationActionServiceSubcomponent.Factory get() {
                    return new NotificationActionServiceSubcomponentFactory(appComponentImpl);
                }
            };
            // The worker providers follow. A worker asks for its factory each time it is injected,
            // and each call builds a new factory bound to this component.
            this.licenseCheckWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindLicenseCheckWorker$LicenseCheckWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindLicenseCheckWorker$LicenseCheckWorkerSubcomponent.Factory get() {
                    return new LicenseCheckWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            this.watchDogWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindWatchDogWorker$WatchDogWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindWatchDogWorker$WatchDogWorkerSubcomponent.Factory get() {
                    return new WatchDogWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            this.sendSettingsWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindSendSettingsWorker$SendSettingsWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindSendSettingsWorker$SendSettingsWorkerSubcomponent.Factory get() {
                    return new SendSettingsWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            this.sendDeviceInfoWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindSendDeviceInfoWorker$SendDeviceInfoWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindSendDeviceInfoWorker$SendDeviceInfoWorkerSubcomponent.Factory get() {
                    return new SendDeviceInfoWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            this.requestSettingsWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindRequestSettingsWorker$RequestSettingsWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindRequestSettingsWorker$RequestSettingsWorkerSubcomponent.Factory get() {
                    return new RequestSettingsWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            // The last worker provider follows the same pattern. Any worker type added later needs
            // a matching field and assignment, or its provider field stays null.
            this.signaturesUpdateWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindSignaturesUpdateWorker$SignaturesUpdateWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindSignaturesUpdateWorker$SignaturesUpdateWorkerSubcomponent.Factory get() {
                    return new SignaturesUpdateWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            // The receiver providers follow. A receiver may be injected many times, and each time
            // a new factory is built here. Nothing is cached between broadcasts.
            this.packageModifiedBroadcastReceiverSubcomponentFactoryProvider = new Provider<ReceiverModule_BindPackageModifiedBroadcastReceiver$PackageModifiedBroadcastReceiverSubcomponent.Factory>() {
                @Override
                public ReceiverModule_BindPackageModifiedBroadcastReceiver$PackageModifiedBroadcastReceiverSubcomponent.Factory get() {
                    return new PackageModifiedBroadcastReceiverSubcomponentFactory(appComponentImpl);
                }
            };
            this.restartServiceReceiverSubcomponentFactoryProvider = new Provider<ReceiverModule_BindRestartServiceReceiver$RestartServiceReceiverSubcomponent.Factory>() {
                @Override
                public ReceiverModule_BindRestartServiceReceiver$RestartServiceReceiverSubcomponent.Factory get() {
                    return new RestartServiceReceiverSubcomponentFactory(appComponentImpl);
                }
            };
            // This is the last assignment in initialize. Because the providers are lazy, it does
            // not matter that it comes last. Once initialize returns, all the provider fields
            // assigned here are non-null.
            this.appUpdateReceiverSubcomponentFactoryProvider = new Provider<ReceiverModule_BindAppUpdateReceiver$AppUpdateReceiverSubcomponent.Factory>() {
                @Override
                public ReceiverModule_BindAppUpdateReceiver$AppUpdateReceiverSubcomponent.Factory get() {
                    return new AppUpdateReceiverSubcomponentFactory(appComponentImpl);
                }
            };
        }

    }

}
