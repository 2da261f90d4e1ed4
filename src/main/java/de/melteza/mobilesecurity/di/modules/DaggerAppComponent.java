/*
 * Builds the app's dependency graph for dagger.android. A Builder takes the Application, creates
 * one instance of each of thirteen modules and passes them to AppComponentImpl. AppComponentImpl
 * fills 46 provider fields, each returning a factory for a per-class subcomponent. When the App or
 * any registered activity, fragment, dialog, service, worker or receiver is injected, a map from
 * class to factory provider is rebuilt, the matching factory wraps that instance in a new
 * subcomponent, and the subcomponent's inject sets the instance's fields. Objects are assembled on
 * demand through private accessor methods that call constructors and module providers again on
 * every request, and nothing in these classes keeps their results. The provider fields must be set
 * by initialize before any injection, because the map reads them.
 */
package de.melteza.mobilesecurity.di.modules;

import android.app.Application;
import de.melteza.mobilesecurity.crashreporting.SentryInteractor;
import de.melteza.mobilesecurity.App_MembersInjector;
import de.melteza.mobilesecurity.App;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.WatcherService_MembersInjector;
import de.melteza.mobilesecurity.launcher.tracking.TrackingInteractor;
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler;
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter;
import de.melteza.mobilesecurity.mdm.worker.WatchDogWorker;
import de.melteza.mobilesecurity.mdm.worker.WatchDogWorker_MembersInjector;
import de.melteza.mobilesecurity.scan.ScanInteractor;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.scan.ScanReportHandler;
import de.melteza.mobilesecurity.scan.signatures.SchedulerPeriodicSignaturesUpdate;
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlPINFragment;
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlPINFragment_MembersInjector;
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlRecoveryEmailFragment;
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlRecoveryEmailFragment_MembersInjector;
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlSecurityQuestionFragment;
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlSecurityQuestionFragment_MembersInjector;
import de.melteza.mobilesecurity.settings.periodicscan.view.SubSettingsPeriodicScanFragment;
import de.melteza.mobilesecurity.settings.periodicscan.view.SubSettingsPeriodicScanFragment_MembersInjector;
import de.melteza.mobilesecurity.settings.scantype.view.SubSettingsScanTypeFragment;
import de.melteza.mobilesecurity.settings.signatureupdate.view.SubSettingsSignatureUpdateFragment;
import de.melteza.mobilesecurity.settings.signatureupdate.view.SubSettingsSignatureUpdateFragment_MembersInjector;
import de.melteza.mobilesecurity.util.AndroidPackageManager;
import androidx.fragment.app.Fragment;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import de.melteza.mobilesecurity.customlogin.CustomPostLoginInteractor;
import de.melteza.mobilesecurity.di.custom.DaggerPreferenceFragmentCompat_MembersInjector;
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.launcher.setup.SetupInteractor;
import de.melteza.mobilesecurity.launcher.setup.view.SetupContract;
import de.melteza.mobilesecurity.launcher.setup.view.SetupFragment;
import de.melteza.mobilesecurity.launcher.setup.view.SetupFragment_MembersInjector;
import de.melteza.mobilesecurity.license.LicenseInteractor;
import de.melteza.mobilesecurity.mdm.PolicyHandler;
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler;
import de.melteza.mobilesecurity.mdm.worker.SendSettingsWorker;
import de.melteza.mobilesecurity.mdm.worker.SendSettingsWorker_MembersInjector;
import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor;
import de.melteza.mobilesecurity.scan.periodic.SchedulerPeriodicScan;
import de.melteza.mobilesecurity.scan.sideload.view.SideLoadActivity;
import de.melteza.mobilesecurity.scan.results.view.ScanResultActivity;
import de.melteza.mobilesecurity.scan.mii.view.MiiDialog;
import de.melteza.mobilesecurity.navigation.view.NavigationActivity_MembersInjector;
import de.melteza.mobilesecurity.scan.sideload.view.SideLoadFragment;
import de.melteza.mobilesecurity.scan.sideload.view.SideLoadFragment_MembersInjector;
import de.melteza.mobilesecurity.scan.signatures.ClientIdentifier;
import de.melteza.mobilesecurity.scan.signatures.SignaturesUpdateWorker;
import de.melteza.mobilesecurity.scan.signatures.SignaturesUpdateWorker_MembersInjector;
import de.melteza.mobilesecurity.settings.account.view.AccountSettingsContract;
import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment;
import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment_MembersInjector;
import de.melteza.mobilesecurity.settings.main.view.SettingsFragment;
import de.melteza.mobilesecurity.settings.main.view.SettingsFragment_MembersInjector;
import de.melteza.mobilesecurity.util.BuildUtilities;
import de.melteza.mobilesecurity.util.connectivity.NetworkManager;
import java.util.Collections;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import de.melteza.mobilesecurity.launcher.registration.RegistrationContract;
import de.melteza.mobilesecurity.launcher.registration.RegistrationDialog;
import de.melteza.mobilesecurity.launcher.registration.RegistrationDialog_MembersInjector;
import de.melteza.mobilesecurity.launcher.registration.RegistrationInteractor;
import de.melteza.mobilesecurity.mdm.MdmSyncInteractor;
import de.melteza.mobilesecurity.mdm.worker.RequestSettingsWorker;
import de.melteza.mobilesecurity.mdm.worker.RequestSettingsWorker_MembersInjector;
import de.melteza.mobilesecurity.mdm.worker.SendDeviceInfoWorker;
import de.melteza.mobilesecurity.mdm.worker.SendDeviceInfoWorker_MembersInjector;
import de.melteza.mobilesecurity.navigation.RootActivity;
import de.melteza.mobilesecurity.navigation.RootActivity_MembersInjector;
import de.melteza.mobilesecurity.purchase.view.PurchaseContract;
import de.melteza.mobilesecurity.purchase.view.PurchaseFragment;
import de.melteza.mobilesecurity.purchase.view.PurchaseFragment_MembersInjector;
import de.melteza.mobilesecurity.receiver.RestartServiceReceiver;
import de.melteza.mobilesecurity.receiver.RestartServiceReceiver_MembersInjector;
import de.melteza.mobilesecurity.scan.receiver.PackageModifiedBroadcastReceiver;
import de.melteza.mobilesecurity.scan.receiver.PackageModifiedBroadcastReceiver_MembersInjector;
import de.melteza.mobilesecurity.update.inapp.InAppUpdateHandler;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import de.melteza.mobilesecurity.customlogin.CustomIntentUriInterpreter;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementContract;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment_MembersInjector;
import de.melteza.mobilesecurity.launcher.login.view.LoginContract;
import de.melteza.mobilesecurity.launcher.login.view.LoginDialog;
import de.melteza.mobilesecurity.launcher.login.view.LoginDialog_MembersInjector;
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionContract;
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionFragment;
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionFragment_MembersInjector;
import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity;
import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity_MembersInjector;
import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity;
import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity_MembersInjector;
import de.melteza.mobilesecurity.license.LicenseCheckWorker;
import de.melteza.mobilesecurity.license.LicenseCheckWorker_MembersInjector;
import de.melteza.mobilesecurity.notification.NotificationActionService;
import de.melteza.mobilesecurity.notification.NotificationActionService_MembersInjector;
import de.melteza.mobilesecurity.debugmode.overview.DebugOverviewFragment;
import de.melteza.mobilesecurity.debugmode.overview.DebugOverviewFragment_MembersInjector;
import de.melteza.mobilesecurity.firebase.CustomPushNotificationHandler;
import de.melteza.mobilesecurity.firebase.DefaultPushNotificationHandler;
import de.melteza.mobilesecurity.firebase.FireBaseService;
import de.melteza.mobilesecurity.firebase.FireBaseService_MembersInjector;
import de.melteza.mobilesecurity.firebase.PushNotificationInteractor;
import de.melteza.mobilesecurity.information.InformationPreferences;
import de.melteza.mobilesecurity.information.dependencies.json.Report;
import de.melteza.mobilesecurity.information.dependencies.view.DependencyLicenseFragment;
import de.melteza.mobilesecurity.information.dependencies.view.DependencyLicenseFragment_MembersInjector;
import de.melteza.mobilesecurity.information.main.view.InformationFragment;
import de.melteza.mobilesecurity.information.main.view.InformationFragment_MembersInjector;
import de.melteza.mobilesecurity.launcher.legalagreement.view.EndUserLicenseAgreementDialog;
import de.melteza.mobilesecurity.license.deleteaccount.DeleteAccountFragment;
import de.melteza.mobilesecurity.license.deleteaccount.DeleteAccountFragment_MembersInjector;
import de.melteza.mobilesecurity.scan.remote.RemoteInfectionHandler;
import de.melteza.mobilesecurity.scan.results.view.IgnoreListFragment;
import de.melteza.mobilesecurity.scan.results.view.IgnoreListFragment_MembersInjector;
import de.melteza.mobilesecurity.scan.results.view.InfectionListFragment;
import de.melteza.mobilesecurity.scan.results.view.InfectionListFragment_MembersInjector;
import dagger.internal.Provider;
import de.melteza.mobilesecurity.business.RemotePreferences;
import de.melteza.mobilesecurity.changelog.AppUpdateInteractor;
import de.melteza.mobilesecurity.changelog.ChangelogFilter;
import de.melteza.mobilesecurity.changelog.ChangelogPreferences;
import de.melteza.mobilesecurity.changelog.ChangelogReader;
import de.melteza.mobilesecurity.changelog.migration.PreferenceMigrator;
import de.melteza.mobilesecurity.changelog.view.ChangelogDialog;
import de.melteza.mobilesecurity.crashreporting.CrashReportActivity;
import de.melteza.mobilesecurity.customlogin.view.CustomLoginFragment;
import de.melteza.mobilesecurity.dashboard.DashboardInteractor;
import de.melteza.mobilesecurity.dashboard.view.DashboardFragment;
import de.melteza.mobilesecurity.dashboard.view.DashboardFragment_MembersInjector;
import de.melteza.mobilesecurity.dashboard.view.IDashboardPresenter;
import de.melteza.mobilesecurity.dashboard.view.IDashboardView;
import de.melteza.mobilesecurity.debugmode.DebugModeInteractor;
import de.melteza.mobilesecurity.debugmode.authenticaton.DebugAuthenticationFragment;
import de.melteza.mobilesecurity.debugmode.authenticaton.DebugAuthenticationFragment_MembersInjector;
import de.melteza.mobilesecurity.debugmode.view.DebugModeContract;
import de.melteza.mobilesecurity.debugmode.view.DebugModeFragment;
import de.melteza.mobilesecurity.debugmode.view.DebugModeFragment_MembersInjector;
import de.melteza.mobilesecurity.receiver.AppUpdateReceiver;
import de.melteza.mobilesecurity.receiver.AppUpdateReceiver_MembersInjector;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import dagger.android.AndroidInjector;
import dagger.internal.MapBuilder;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.io.AssetFileReader;
import de.melteza.mobilesecurity.scan.sideload.SideLoadScan;
import java.util.Map;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import androidx.work.WorkManager;
import com.google.android.play.core.appupdate.AppUpdateManager;
import de.melteza.AppControlPreferences;
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase;
import de.melteza.antitheft.preferences.AntiTheftPreferences;
import de.melteza.antitheft.systemprotection.simcardprotection.SimCardHandler;
import de.melteza.ikaruswrapper.IkarusWrapperPreferences;
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository;
import de.melteza.mobile.encryptedpreferences.PreferencesMigrator;
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase;
import de.melteza.mobilesecurity.persistence.database.InfectionDao;
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository;
import de.melteza.packagemanager.AppItemMapper;
import de.melteza.packagemanager.PackageInteractor;
import de.melteza.protection.database.b2b.ManagedAppControlDatabase;
import de.melteza.updatemanager.api.UpdateManagerApi;
import de.melteza.updatemanager.api.UpdateManagerApiV2;
import de.melteza.updatemanager.domain.gateway.UpdateManagerGateway;
import de.melteza.updatemanager.domain.service.UpdateManagerService;
import de.melteza.updatemanager.network.UrlFactory;
import de.melteza.webprotection.WebProtectionPreferences;
import java.util.Locale;
import retrofit2.Retrofit;

/**
 * Raw and unchecked warnings are suppressed because the injector map stores each typed Provider
 * field under a raw Provider cast, so that 46 differently typed factory providers fit one wildcard
 * value type.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent {

  // Collects the one required input, the Application, before build assembles the graph. Each build
  // call creates new module instances and a new AppComponentImpl, so two builds on one builder
  // give two separate components that share only the Application.
  private static final class Builder implements AppComponent.Builder {
    /**
     * Stays null until application(...) is called; build checks it and refuses to proceed while it
     * is unset.
     */
    private Application application;

    @Override
    public Builder application(Application application) {
      // A null Application is rejected here with the precondition's exception, so the failure
      // points at the caller and does not surface later deep inside some injection.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException naming Application when application(...) was never called.
      // Without this check the null would only show up once an accessor first hands the
      // Application to a module or constructor.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Every module is made with its no-argument constructor. The argument order must match the
      // AppComponentImpl constructor parameter by parameter; it differs from the order in which
      // that constructor stores them in fields.
      return new AppComponentImpl(new AppControlModule(), new AppModule(), new ContextServiceModule(), new AndroidModule(), new DatabaseModule(), new AssetsModule(), new CrashReportModule(), new UpdateManagerModule(), new PreferencesModule(), new RemoteApiModule(), new AntiTheftModule(), new WebProtectionModule(), new PermissionModule(), application);
    }
  }

  // Entry point of the graph. Callers set the Application on the returned builder, call build, and
  // then inject the App, which spreads the android injector to everything else.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Injects a WatcherService with a ScanInteractor. The service passed at creation is not stored,
  // because nothing here needs it beyond the inject call, which receives the same instance.
  private static final class WatcherServiceSubcomponentImpl implements ServiceModule_BindWatcherService.WatcherServiceSubcomponent {
    private final WatcherServiceSubcomponentImpl watcherServiceSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The instance parameter exists to match the factory signature. All dependencies come from the
     * parent component reached through appComponentImpl.
     */
    private WatcherServiceSubcomponentImpl(AppComponentImpl appComponentImplParam,
        WatcherService instanceParam) {

      this.appComponentImpl = appComponentImplParam;
    }

    /**
     * Returns a new ScanPreferences built from the Application on each call. scanInteractor calls
     * it once per injection.
     */
    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    /**
     * Wraps the system PackageManager that ContextServiceModule provides. A new wrapper is made
     * each time a report handler is built.
     */
    private AndroidPackageManager androidPackageManager() {
      return new AndroidPackageManager(appComponentImpl.packageManager());
    }

    /**
     * The report handler needs the Application, core preferences and the package manager wrapper.
     * Core preferences are constructed fresh by the parent on each call.
     */
    private ScanReportHandler scanReportHandler() {
      return new ScanReportHandler(appComponentImpl.application, appComponentImpl.corePreferences(), androidPackageManager());
    }

    /**
     * Assembles the scan stack bottom-up: preferences, a report handler, and the infections
     * repository. The repository pulls in the Room database and its DAO from DatabaseModule, so
     * one ScanInteractor touches three DatabaseModule providers.
     */
    private ScanInteractor scanInteractor() {
      return new ScanInteractor(scanPreferences(), scanReportHandler(), appComponentImpl.infectionsRepository());
    }

    @Override
    public void inject(WatcherService instance) {
      injectWatcherService(instance);
    }

    /**
     * Sets the one member the service needs and returns the same instance. No android injector is
     * given to the service by this subcomponent.
     */
    private WatcherService injectWatcherService(WatcherService instance) {
      WatcherService_MembersInjector.injectScanInteractor(instance, scanInteractor());
      return instance;
    }
  }

  // A new instance of this factory is returned by its provider each time the android injector
  // looks up WatcherService. Each create then makes a new subcomponent for that service instance.
  private static final class WatcherServiceSubcomponentFactory implements ServiceModule_BindWatcherService.WatcherServiceSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private WatcherServiceSubcomponentFactory(AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public ServiceModule_BindWatcherService.WatcherServiceSubcomponent create(WatcherService instance) {
      // A null service fails here with the precondition's exception before any subcomponent or
      // dependency is built.
      Preconditions.checkNotNull(instance);
      return new WatcherServiceSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Gives a WatchDogWorker a RemoteServiceHandler, built from the remote repository and secure
  // preferences on every injection.
  private static final class WatchDogWorkerSubcomponentImpl implements WorkerModule_BindWatchDogWorker.WatchDogWorkerSubcomponent {
    private final WatchDogWorkerSubcomponentImpl watchDogWorkerSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private WatchDogWorkerSubcomponentImpl(AppComponentImpl appComponentImplParam,
        WatchDogWorker instanceParam) {

      this.appComponentImpl = appComponentImplParam;
    }

    /**
     * The repository comes from RemoteApiModule and is fed a newly constructed RemotePreferences.
     * Each handler therefore reaches the remote preference data through its own RemotePreferences
     * object.
     */
    private RemoteServiceHandler remoteServiceHandler() {
      return new RemoteServiceHandler(appComponentImpl.remoteRepository(), appComponentImpl.securePreferences());
    }

    @Override
    public void inject(WatchDogWorker instance) {
      injectWatchDogWorker(instance);
    }

    /**
     * Only one member is set. It receives the RemoteServiceHandler built just above, through the
     * member injector's injectRemoteServiceHelper method.
     */
    private WatchDogWorker injectWatchDogWorker(WatchDogWorker instance) {
      WatchDogWorker_MembersInjector.injectRemoteServiceHelper(instance, remoteServiceHandler());
      return instance;
    }
  }

  // Ties each WatchDogWorker to the app-level graph. No per-worker module is created, unlike the
  // screens that carry a presenter.
  private static final class WatchDogWorkerSubcomponentFactory implements WorkerModule_BindWatchDogWorker.WatchDogWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private WatchDogWorkerSubcomponentFactory(AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public WorkerModule_BindWatchDogWorker.WatchDogWorkerSubcomponent create(WatchDogWorker instance) {
      // Rejects a null worker before a subcomponent exists, matching every other factory in this
      // class.
      Preconditions.checkNotNull(instance);
      return new WatchDogWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Wires the signature update settings screen with scan preferences, a WorkManager-based
  // scheduler for periodic signature updates, tracking, and a starter for MDM workers.
  private static final class SubSettingsSignatureUpdateFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsSignatureUpdateFragment.SubSettingsSignatureUpdateFragmentSubcomponent {
    private final SubSettingsSignatureUpdateFragmentSubcomponentImpl subSettingsSignatureUpdateFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SubSettingsSignatureUpdateFragmentSubcomponentImpl(AppComponentImpl appComponentImplParam,
        SubSettingsSignatureUpdateFragment instanceParam) {

      this.appComponentImpl = appComponentImplParam;
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    /**
     * The scheduler gets its own ScanPreferences object, separate from the one injected into the
     * fragment directly. Both are built from the same Application, so one injection yields two
     * ScanPreferences instances.
     */
    private SchedulerPeriodicSignaturesUpdate schedulerPeriodicSignaturesUpdate() {
      return new SchedulerPeriodicSignaturesUpdate(scanPreferences(), appComponentImpl.workManager());
    }

    /**
     * Tracking combines the Application with secure preferences from PreferencesModule. The same
     * construction appears in the login dialog and the app update receiver.
     */
    private TrackingInteractor trackingInteractor() {
      return new TrackingInteractor(appComponentImpl.application, appComponentImpl.securePreferences());
    }

    /**
     * MdmWorkerStarter needs only the Application. The debug and dashboard screens build it the
     * same way.
     */
    private MdmWorkerStarter mdmWorkerStarter() {
      return new MdmWorkerStarter(appComponentImpl.application);
    }

    @Override
    public void inject(SubSettingsSignatureUpdateFragment instance) {
      injectSubSettingsSignatureUpdateFragment(instance);
    }

    /**
     * The android injector set here wraps a freshly built map of all 46 factory providers, which
     * lets this fragment inject its own child fragments. The four feature members follow, each
     * built independently.
     */
    private SubSettingsSignatureUpdateFragment injectSubSettingsSignatureUpdateFragment(SubSettingsSignatureUpdateFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SubSettingsSignatureUpdateFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      SubSettingsSignatureUpdateFragment_MembersInjector.injectUpdateScheduler(instance, schedulerPeriodicSignaturesUpdate());
      SubSettingsSignatureUpdateFragment_MembersInjector.injectTrackingInteractor(instance, trackingInteractor());
      SubSettingsSignatureUpdateFragment_MembersInjector.injectMdmWorkerStarter(instance, mdmWorkerStarter());
      return instance;
    }
  }

  // Creates one signature update subcomponent per fragment. The factory holds only the parent
  // reference.
  private static final class SubSettingsSignatureUpdateFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsSignatureUpdateFragment.SubSettingsSignatureUpdateFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsSignatureUpdateFragmentSubcomponentFactory(AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsSignatureUpdateFragment.SubSettingsSignatureUpdateFragmentSubcomponent create(
        SubSettingsSignatureUpdateFragment instance) {
      // Stops a null fragment before a subcomponent that would wrap it is created.
      Preconditions.checkNotNull(instance);
      return new SubSettingsSignatureUpdateFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // The scan type screen gets only the android injector. No app services are injected into it from
  // here.
  private static final class SubSettingsScanTypeFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsScanTypeFragment.SubSettingsScanTypeFragmentSubcomponent {
    private final SubSettingsScanTypeFragmentSubcomponentImpl subSettingsScanTypeFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SubSettingsScanTypeFragmentSubcomponentImpl(AppComponentImpl appComponentImplParam,
        SubSettingsScanTypeFragment instanceParam) {

      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public void inject(SubSettingsScanTypeFragment instance) {
      injectSubSettingsScanTypeFragment(instance);
    }

    /**
     * Sets only the inherited android injector. Anything else the fragment needs must come from
     * elsewhere, since no other member injector is called.
     */
    private SubSettingsScanTypeFragment injectSubSettingsScanTypeFragment(SubSettingsScanTypeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Stateless apart from the parent reference. Every create yields a new subcomponent.
  private static final class SubSettingsScanTypeFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsScanTypeFragment.SubSettingsScanTypeFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsScanTypeFragmentSubcomponentFactory(AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsScanTypeFragment.SubSettingsScanTypeFragmentSubcomponent create(
        SubSettingsScanTypeFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SubSettingsScanTypeFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Supplies the periodic scan settings screen with scan preferences and a permission handler
  // taken from the parent's PermissionModule.
  private static final class SubSettingsPeriodicScanFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsPeriodicScanFragment.SubSettingsPeriodicScanFragmentSubcomponent {
    private final SubSettingsPeriodicScanFragmentSubcomponentImpl subSettingsPeriodicScanFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SubSettingsPeriodicScanFragmentSubcomponentImpl(AppComponentImpl appComponentImplParam,
        SubSettingsPeriodicScanFragment instanceParam) {

      this.appComponentImpl = appComponentImplParam;
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    @Override
    public void inject(SubSettingsPeriodicScanFragment instance) {
      injectSubSettingsPeriodicScanFragment(instance);
    }

    /**
     * Sets the android injector, scan preferences and permission handler, in that order, on the
     * same fragment and returns it.
     */
    private SubSettingsPeriodicScanFragment injectSubSettingsPeriodicScanFragment(SubSettingsPeriodicScanFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SubSettingsPeriodicScanFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      // The permission handler is requested through the module's static provider on each
      // injection, always with the parent's single PermissionModule instance.
      SubSettingsPeriodicScanFragment_MembersInjector.injectPermissionHandler(instance, PermissionModule_ProvidePermissionHandlerFactory.providePermissionHandler(appComponentImpl.permissionModule));
      return instance;
    }
  }

  // One new subcomponent per periodic scan fragment, created through the parent held here.
  private static final class SubSettingsPeriodicScanFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsPeriodicScanFragment.SubSettingsPeriodicScanFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsPeriodicScanFragmentSubcomponentFactory(AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsPeriodicScanFragment.SubSettingsPeriodicScanFragmentSubcomponent create(
        SubSettingsPeriodicScanFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SubSettingsPeriodicScanFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Supplies only the secure preferences besides the android injector. The recovery email and PIN
  // screens below are wired the same way.
  private static final class SubSettingsAppControlSecurityQuestionFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment.SubSettingsAppControlSecurityQuestionFragmentSubcomponent {
    private final SubSettingsAppControlSecurityQuestionFragmentSubcomponentImpl subSettingsAppControlSecurityQuestionFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SubSettingsAppControlSecurityQuestionFragmentSubcomponentImpl(
        AppComponentImpl appComponentImplParam,
        SubSettingsAppControlSecurityQuestionFragment instanceParam) {

      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public void inject(SubSettingsAppControlSecurityQuestionFragment instance) {
      injectSubSettingsAppControlSecurityQuestionFragment(instance);
    }

    /**
     * The secure preferences are requested from the parent at the moment of injection, so the
     * fragment holds whatever PreferencesModule returned then.
     */
    private SubSettingsAppControlSecurityQuestionFragment injectSubSettingsAppControlSecurityQuestionFragment(
        SubSettingsAppControlSecurityQuestionFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SubSettingsAppControlSecurityQuestionFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  // Factory for the security question screen. It adds nothing beyond the parent reference to the
  // subcomponent.
  private static final class SubSettingsAppControlSecurityQuestionFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment.SubSettingsAppControlSecurityQuestionFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsAppControlSecurityQuestionFragmentSubcomponentFactory(
        AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment.SubSettingsAppControlSecurityQuestionFragmentSubcomponent create(
        SubSettingsAppControlSecurityQuestionFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SubSettingsAppControlSecurityQuestionFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Same wiring as the security question screen: the android injector plus secure preferences.
  private static final class SubSettingsAppControlRecoveryEmailFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment.SubSettingsAppControlRecoveryEmailFragmentSubcomponent {
    private final SubSettingsAppControlRecoveryEmailFragmentSubcomponentImpl subSettingsAppControlRecoveryEmailFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SubSettingsAppControlRecoveryEmailFragmentSubcomponentImpl(
        AppComponentImpl appComponentImplParam,
        SubSettingsAppControlRecoveryEmailFragment instanceParam) {

      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public void inject(SubSettingsAppControlRecoveryEmailFragment instance) {
      injectSubSettingsAppControlRecoveryEmailFragment(instance);
    }

    /**
     * Two members are set. The fragment receives no presenter, so any logic lives in the fragment
     * itself or in the preference object.
     */
    private SubSettingsAppControlRecoveryEmailFragment injectSubSettingsAppControlRecoveryEmailFragment(
        SubSettingsAppControlRecoveryEmailFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SubSettingsAppControlRecoveryEmailFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  // Creates the recovery email subcomponent. Like the other app control factories, it checks only
  // for a null fragment.
  private static final class SubSettingsAppControlRecoveryEmailFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment.SubSettingsAppControlRecoveryEmailFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsAppControlRecoveryEmailFragmentSubcomponentFactory(
        AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment.SubSettingsAppControlRecoveryEmailFragmentSubcomponent create(
        SubSettingsAppControlRecoveryEmailFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SubSettingsAppControlRecoveryEmailFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Like the other app control screens, the PIN screen receives the android injector and secure
  // preferences and nothing else.
  private static final class SubSettingsAppControlPINFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsAppControlPINFragment.SubSettingsAppControlPINFragmentSubcomponent {
    private final SubSettingsAppControlPINFragmentSubcomponentImpl subSettingsAppControlPINFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SubSettingsAppControlPINFragmentSubcomponentImpl(AppComponentImpl appComponentImplParam,
        SubSettingsAppControlPINFragment instanceParam) {

      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public void inject(SubSettingsAppControlPINFragment instance) {
      injectSubSettingsAppControlPINFragment(instance);
    }

    /**
     * Both values come straight from the parent. No intermediate objects are built for this
     * screen.
     */
    private SubSettingsAppControlPINFragment injectSubSettingsAppControlPINFragment(SubSettingsAppControlPINFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SubSettingsAppControlPINFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  // Factory for the PIN screen subcomponent. A new one is returned by its provider on every
  // lookup.
  private static final class SubSettingsAppControlPINFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsAppControlPINFragment.SubSettingsAppControlPINFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsAppControlPINFragmentSubcomponentFactory(
        AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsAppControlPINFragment.SubSettingsAppControlPINFragmentSubcomponent create(
        SubSettingsAppControlPINFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SubSettingsAppControlPINFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }
  // Keeps the fragment and a SettingsModule because the presenter needs a view made from the
  // fragment. The view and the login, license and subscription pieces are combined into one
  // presenter per injection.
  private static final class SubSettingsAccountFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsAccountFragment.SubSettingsAccountFragmentSubcomponent {
    private final SubSettingsAccountFragmentSubcomponentImpl subSettingsAccountFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * A SettingsModule instance per account screen, supplied by the factory. The view, presenter
     * and subscription interactor providers all read it.
     */
    private final SettingsModule settingsModule;

    /**
     * The fragment captured at creation. view() wraps this one and not the argument to inject, so
     * inject must receive the same fragment the factory was given, which is how the dagger.android
     * injector calls it.
     */
    private final SubSettingsAccountFragment instance;

    /**
     * Delegates to SettingsModule so that the fragment is exposed under its contract view type for
     * the presenter.
     */
    private AccountSettingsContract.View view() {
      return SettingsModule_ProvideAccountSettingsContractViewFactory.provideAccountSettingsContractView(settingsModule, instance);
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    /**
     * The post-login interactor depends only on scan preferences, so building it makes one more
     * ScanPreferences object.
     */
    private CustomPostLoginInteractor customPostLoginInteractor() {
      return new CustomPostLoginInteractor(scanPreferences());
    }

    /**
     * The two named strings come from AppModule. The first is produced by its GUID provider from
     * secure preferences; the second is the app version name taken from the Application.
     */
    private ClientIdentifier clientIdentifier() {
      return new ClientIdentifier(appComponentImpl.namedString(), appComponentImpl.namedString2());
    }

    /**
     * Reads through the ContentResolver from AndroidModule. A new BuildUtilities is made for each
     * id.
     */
    private UpdateManagerId updateManagerId() {
      return new UpdateManagerId(appComponentImpl.contentResolver(), new BuildUtilities());
    }

    /**
     * Takes five inputs. The last, the update manager service, pulls in the whole Retrofit chain
     * of the parent, so building this presenter also provisions two API clients and three URL
     * factories.
     */
    private LoginInteractor loginInteractor() {
      return new LoginInteractor(customPostLoginInteractor(), clientIdentifier(), updateManagerId(), appComponentImpl.securePreferences(), appComponentImpl.updateManagerService());
    }

    /**
     * The license interactor reads secure preferences only.
     */
    private LicenseInteractor licenseInteractor() {
      return new LicenseInteractor(appComponentImpl.securePreferences());
    }

    /**
     * Unlike most objects here, the subscription interactor comes from SettingsModule and is not a
     * direct constructor call; it receives the Application.
     */
    private AccountSubscriptionInteractor accountSubscriptionInteractor() {
      return SettingsModule_ProvideAccountSubscriptionInteractorFactory.provideAccountSubscriptionInteractor(settingsModule, appComponentImpl.application);
    }

    /**
     * Arguments follow the module provider's order: view, login, license, secure preferences,
     * subscription. Secure preferences are requested four times for one presenter: in the GUID
     * inside the client identifier, in the login interactor, in the license interactor and
     * directly.
     */
    private AccountSettingsContract.Presenter presenter() {
      return SettingsModule_ProvideAccountSettingsContractPresenterFactory.provideAccountSettingsContractPresenter(settingsModule, view(), loginInteractor(), licenseInteractor(), appComponentImpl.securePreferences(), accountSubscriptionInteractor());
    }

    /**
     * Built the same way as for the workers: the remote repository over a new RemotePreferences,
     * plus secure preferences.
     */
    private RemoteServiceHandler remoteServiceHandler() {
      return new RemoteServiceHandler(appComponentImpl.remoteRepository(), appComponentImpl.securePreferences());
    }

    /**
     * Feature toggle preferences are built from the Application alone, separately from the feature
     * toggle interactor, which draws on the parent.
     */
    private FeatureTogglePreferences featureTogglePreferences() {
      return new FeatureTogglePreferences(appComponentImpl.application);
    }

    /**
     * Stores the parent, module and fragment. No dependency is built until inject runs.
     */
    private SubSettingsAccountFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        SettingsModule settingsModuleParam, SubSettingsAccountFragment instanceParam) {
      this.appComponentImpl = appComponentImpl;
      settingsModule = settingsModuleParam;
      instance = instanceParam;
    }

    /**
     * Sets seven members. Each value is built independently of the others, so the order only
     * decides when each object graph is constructed.
     */
    private SubSettingsAccountFragment injectSubSettingsAccountFragment(
        SubSettingsAccountFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SubSettingsAccountFragment_MembersInjector.injectPresenter(instance, presenter());
      SubSettingsAccountFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      SubSettingsAccountFragment_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      SubSettingsAccountFragment_MembersInjector.injectAntiTheftPreferences(instance, appComponentImpl.antiTheftPreferences());
      SubSettingsAccountFragment_MembersInjector.injectRemoteServiceHandler(instance, remoteServiceHandler());
      SubSettingsAccountFragment_MembersInjector.injectFeatureTogglePreferences(instance, featureTogglePreferences());
      return instance;
    }

    @Override
    public void inject(SubSettingsAccountFragment instance) {
      injectSubSettingsAccountFragment(instance);
    }
  }

  // Supplies the module that this subcomponent needs besides the parent.
  private static final class SubSettingsAccountFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsAccountFragment.SubSettingsAccountFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsAccountFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindSubSettingsAccountFragment.SubSettingsAccountFragmentSubcomponent create(
        SubSettingsAccountFragment instance) {
      Preconditions.checkNotNull(instance);
      // A new SettingsModule goes with every account fragment, so any state a module might hold is
      // not shared between two account screens.
      return new SubSettingsAccountFragmentSubcomponentImpl(appComponentImpl, new SettingsModule(), instance);
    }
  }

  // Gives the signature update worker core and secure preferences plus a NetworkManager over the
  // system ConnectivityManager.
  private static final class SignaturesUpdateWorkerSubcomponentImpl implements WorkerModule_BindSignaturesUpdateWorker.SignaturesUpdateWorkerSubcomponent {
    private final SignaturesUpdateWorkerSubcomponentImpl signaturesUpdateWorkerSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The ConnectivityManager is requested from ContextServiceModule each time this runs, and a
     * new NetworkManager wraps it.
     */
    private NetworkManager networkManager() {
      return new NetworkManager(appComponentImpl.connectivityManager());
    }

    private SignaturesUpdateWorkerSubcomponentImpl(AppComponentImpl appComponentImpl,
        SignaturesUpdateWorker containingInstanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Sets three members. The worker gets no android injector and no scan stack, only preferences
     * and network access.
     */
    private SignaturesUpdateWorker injectSignaturesUpdateWorker(SignaturesUpdateWorker instance) {
      SignaturesUpdateWorker_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      SignaturesUpdateWorker_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      SignaturesUpdateWorker_MembersInjector.injectNetworkManager(instance, networkManager());
      return instance;
    }

    @Override
    public void inject(SignaturesUpdateWorker containingInstance) {
      injectSignaturesUpdateWorker(containingInstance);
    }
  }

  // Creates the signature update worker subcomponent after a null check.
  private static final class SignaturesUpdateWorkerSubcomponentFactory implements WorkerModule_BindSignaturesUpdateWorker.SignaturesUpdateWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SignaturesUpdateWorkerSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerModule_BindSignaturesUpdateWorker.SignaturesUpdateWorkerSubcomponent create(
        SignaturesUpdateWorker instance) {
      Preconditions.checkNotNull(instance);
      return new SignaturesUpdateWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Wires the side-load screen with the same scan stack as WatcherService and the package
  // receiver, plus secure preferences and a permission handler.
  private static final class SideLoadFragmentSubcomponentImpl implements FragmentModule_BindSideLoadFragment.SideLoadFragmentSubcomponent {
    private final SideLoadFragmentSubcomponentImpl sideLoadFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private AndroidPackageManager androidPackageManager() {
      return new AndroidPackageManager(appComponentImpl.packageManager());
    }

    private ScanReportHandler scanReportHandler() {
      return new ScanReportHandler(appComponentImpl.application, appComponentImpl.corePreferences(), androidPackageManager());
    }

    /**
     * Each injection produces its own ScanInteractor, so two side-load fragments never receive the
     * same object from here.
     */
    private ScanInteractor scanInteractor() {
      return new ScanInteractor(scanPreferences(), scanReportHandler(), appComponentImpl.infectionsRepository());
    }

    private SideLoadFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        SideLoadFragment containingInstanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Sets four members. The permission handler comes from the parent's PermissionModule through
     * its static provider, as on the dashboard and settings screens.
     */
    private SideLoadFragment injectSideLoadFragment(SideLoadFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SideLoadFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      SideLoadFragment_MembersInjector.injectScanInteractor(instance, scanInteractor());
      SideLoadFragment_MembersInjector.injectPermissionHandler(instance, PermissionModule_ProvidePermissionHandlerFactory.providePermissionHandler(appComponentImpl.permissionModule));
      return instance;
    }

    @Override
    public void inject(SideLoadFragment containingInstance) {
      injectSideLoadFragment(containingInstance);
    }
  }

  // Factory for side-load fragments. It makes one subcomponent per create call.
  private static final class SideLoadFragmentSubcomponentFactory implements FragmentModule_BindSideLoadFragment.SideLoadFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SideLoadFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindSideLoadFragment.SideLoadFragmentSubcomponent create(
        SideLoadFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SideLoadFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Subcomponent for ScanResultActivity: injects the secure preferences its NavigationActivity
   * base reads.
   */
  private static final class ScanResultActivitySubcomponentImpl implements ActivityModule_BindScanResultActivity.ScanResultActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private ScanResultActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        ScanResultActivity containingInstanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Sets the two members directly inside inject, without a separate helper, and returns nothing.
     */
    @Override
    public void inject(ScanResultActivity containingInstance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(containingInstance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      NavigationActivity_MembersInjector.injectSecurePreferences(containingInstance, appComponentImpl.securePreferences());
    }
  }

  // Hands each ScanResultActivity to a new subcomponent after rejecting null.
  private static final class ScanResultActivitySubcomponentFactory implements ActivityModule_BindScanResultActivity.ScanResultActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private ScanResultActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_BindScanResultActivity.ScanResultActivitySubcomponent create(
        ScanResultActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ScanResultActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Subcomponent for MiiDialog: only the android injector of its dialog base.
   */
  private static final class MiiDialogSubcomponentImpl implements DialogModule_BindMiiDialog.MiiDialogSubcomponent {
    private final AppComponentImpl appComponentImpl;

    /**
     * Keeps only the parent, since the dialog's one member is the android injector.
     */
    private MiiDialogSubcomponentImpl(AppComponentImpl appComponentImpl, MiiDialog instanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(MiiDialog instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
    }
  }

  // Creates the Mii dialog subcomponent for each dialog instance.
  private static final class MiiDialogSubcomponentFactory implements DialogModule_BindMiiDialog.MiiDialogSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private MiiDialogSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public DialogModule_BindMiiDialog.MiiDialogSubcomponent create(MiiDialog instance) {
      Preconditions.checkNotNull(instance);
      return new MiiDialogSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Gives SideLoadActivity an entry in the injector map, so a lookup for that class finds a
  // factory. Its inject sets no members on the activity.
  private static final class SideLoadActivitySubcomponentImpl implements ActivityModule_BindSideLoadActivity.SideLoadActivitySubcomponent {
    private final SideLoadActivitySubcomponentImpl sideLoadActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SideLoadActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        SideLoadActivity containingInstanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(SideLoadActivity containingInstance) {
    }
  }

  // Returns a subcomponent whose inject has no effect. The null check still applies.
  private static final class SideLoadActivitySubcomponentFactory implements ActivityModule_BindSideLoadActivity.SideLoadActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SideLoadActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_BindSideLoadActivity.SideLoadActivitySubcomponent create(
        SideLoadActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SideLoadActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Builds the setup screen's presenter from a view over the fragment and a SetupInteractor that
  // combines scan preferences with two WorkManager schedulers.
  private static final class SetupFragmentSubcomponentImpl implements FragmentModule_BindSetupFragment.SetupFragmentSubcomponent {
    private final SetupFragmentSubcomponentImpl setupFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The SetupModule given by the factory. It provides both the view and the presenter.
     */
    private final SetupModule setupModule;

    private final SetupFragment instance;

    private SetupContract.View view() {
      return SetupModule_ProvideSetupContractViewFactory.provideSetupContractView(setupModule, instance);
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    /**
     * Schedules periodic scans through WorkManager from AndroidModule. It carries its own
     * ScanPreferences.
     */
    private SchedulerPeriodicScan schedulerPeriodicScan() {
      return new SchedulerPeriodicScan(scanPreferences(), appComponentImpl.workManager());
    }

    private SchedulerPeriodicSignaturesUpdate schedulerPeriodicSignaturesUpdate() {
      return new SchedulerPeriodicSignaturesUpdate(scanPreferences(), appComponentImpl.workManager());
    }

    private SetupInteractor setupInteractor() {
      // One SetupInteractor uses three ScanPreferences objects: one passed directly and one inside
      // each of the two schedulers.
      return new SetupInteractor(scanPreferences(), schedulerPeriodicScan(), schedulerPeriodicSignaturesUpdate());
    }

    /**
     * The presenter depends only on the view and the interactor. The fragment receives nothing
     * else beyond the android injector.
     */
    private SetupContract.Presenter presenter() {
      return SetupModule_ProvideSetupContractPresenterFactory.provideSetupContractPresenter(setupModule, view(), setupInteractor());
    }

    private SetupFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        SetupModule setupModuleParam, SetupFragment instanceParam) {
      this.appComponentImpl = appComponentImpl;
      setupModule = setupModuleParam;
      instance = instanceParam;
    }

    /**
     * Sets only the android injector and the presenter.
     */
    private SetupFragment injectSetupFragment(SetupFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SetupFragment_MembersInjector.injectPresenter(instance, presenter());
      return instance;
    }

    @Override
    public void inject(SetupFragment instance) {
      injectSetupFragment(instance);
    }
  }

  // Pairs each setup fragment with a new SetupModule.
  private static final class SetupFragmentSubcomponentFactory implements FragmentModule_BindSetupFragment.SetupFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SetupFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindSetupFragment.SetupFragmentSubcomponent create(SetupFragment instance) {
      Preconditions.checkNotNull(instance);
      // The module is constructed here and not in the parent, so setup screens never share one.
      return new SetupFragmentSubcomponentImpl(appComponentImpl, new SetupModule(), instance);
    }
  }

  // The main settings screen is a preference fragment. It receives a child-fragment injector typed
  // for Fragment, unlike the Object injector the other screens get.
  private static final class SettingsFragmentSubcomponentImpl implements FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent {
    private final SettingsFragmentSubcomponentImpl settingsFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final SettingsModule settingsModule;

    /**
     * Built from the same class-keyed map as the Object injector. The second, string-keyed map is
     * empty, so lookups rely entirely on the class keys.
     */
    private DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(appComponentImpl.mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    /**
     * Uses this subcomponent's own SettingsModule, distinct from the module an account screen
     * would use.
     */
    private AccountSubscriptionInteractor accountSubscriptionInteractor() {
      return SettingsModule_ProvideAccountSubscriptionInteractorFactory.provideAccountSubscriptionInteractor(settingsModule, appComponentImpl.application);
    }

    /**
     * Keeps only the module. No member here needs the fragment itself.
     */
    private SettingsFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        SettingsModule settingsModuleParam, SettingsFragment instanceParam) {
      this.appComponentImpl = appComponentImpl;
      settingsModule = settingsModuleParam;
    }

    /**
     * The child injector goes in through the preference fragment's member injector. The three
     * feature members follow: scan preferences, permission handler and subscription interactor.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      DaggerPreferenceFragmentCompat_MembersInjector.injectChildFragmentInjector(instance, dispatchingAndroidInjectorOfFragment());
      SettingsFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      SettingsFragment_MembersInjector.injectPermissionHandler(instance, PermissionModule_ProvidePermissionHandlerFactory.providePermissionHandler(appComponentImpl.permissionModule));
      SettingsFragment_MembersInjector.injectSubscriptionInteractor(instance, accountSubscriptionInteractor());
      return instance;
    }

    @Override
    public void inject(SettingsFragment instance) {
      injectSettingsFragment(instance);
    }
  }

  // Supplies a new SettingsModule with each settings fragment.
  private static final class SettingsFragmentSubcomponentFactory implements FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SettingsFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent create(
        SettingsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SettingsFragmentSubcomponentImpl(appComponentImpl, new SettingsModule(), instance);
    }
  }

  // Supplies the settings upload worker with remote and secure preferences, a profile settings
  // handler and a remote service handler.
  private static final class SendSettingsWorkerSubcomponentImpl implements WorkerModule_BindSendSettingsWorker.SendSettingsWorkerSubcomponent {
    private final SendSettingsWorkerSubcomponentImpl sendSettingsWorkerSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    /**
     * The policy handler reads remote preferences through its own new RemotePreferences object.
     */
    private PolicyHandler policyHandler() {
      return new PolicyHandler(appComponentImpl.application, appComponentImpl.remotePreferences());
    }

    private ProfileSettingsHandler profileSettingsHandler() {
      // Takes ten collaborators from across the parent: the preferences of several features, a
      // policy handler, the managed app control database and the SIM card handler. Remote
      // preferences are created twice per handler, once directly and once inside the policy
      // handler.
      return new ProfileSettingsHandler(appComponentImpl.application, appComponentImpl.remotePreferences(), scanPreferences(), appComponentImpl.webProtectionPreferences(), policyHandler(), appComponentImpl.antiTheftPreferences(), appComponentImpl.securePreferences(), appComponentImpl.appControlPreferences(), appComponentImpl.managedAppControlDatabase(), appComponentImpl.simCardHandler());
    }

    private RemoteServiceHandler remoteServiceHandler() {
      return new RemoteServiceHandler(appComponentImpl.remoteRepository(), appComponentImpl.securePreferences());
    }

    private SendSettingsWorkerSubcomponentImpl(AppComponentImpl appComponentImpl,
        SendSettingsWorker containingInstanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * One injection creates four RemotePreferences objects: one for the field, two inside the
     * profile handler, and one behind the remote repository of the service handler.
     */
    private SendSettingsWorker injectSendSettingsWorker(SendSettingsWorker instance) {
      SendSettingsWorker_MembersInjector.injectRemotePreferences(instance, appComponentImpl.remotePreferences());
      SendSettingsWorker_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      SendSettingsWorker_MembersInjector.injectProfileSettingsHandler(instance, profileSettingsHandler());
      SendSettingsWorker_MembersInjector.injectRemoteServiceHandler(instance, remoteServiceHandler());
      return instance;
    }

    @Override
    public void inject(SendSettingsWorker containingInstance) {
      injectSendSettingsWorker(containingInstance);
    }
  }
  // Creates the settings upload subcomponent for a non-null worker.
  private static final class SendSettingsWorkerSubcomponentFactory implements WorkerModule_BindSendSettingsWorker.SendSettingsWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SendSettingsWorkerSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerModule_BindSendSettingsWorker.SendSettingsWorkerSubcomponent create(
        SendSettingsWorker instance) {
      Preconditions.checkNotNull(instance);
      return new SendSettingsWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Provides the device info worker with secure preferences, IkarusWrapperPreferences from
  // PreferencesModule and a remote service handler.
  private static final class SendDeviceInfoWorkerSubcomponentImpl implements WorkerModule_BindSendDeviceInfoWorker.SendDeviceInfoWorkerSubcomponent {
    private final SendDeviceInfoWorkerSubcomponentImpl sendDeviceInfoWorkerSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SendDeviceInfoWorkerSubcomponentImpl(AppComponentImpl appComponentImpl,
        SendDeviceInfoWorker instanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    private RemoteServiceHandler remoteServiceHandler() {
      return new RemoteServiceHandler(appComponentImpl.remoteRepository(), appComponentImpl.securePreferences());
    }

    @Override
    public void inject(SendDeviceInfoWorker sendDeviceInfoWorker) {
      injectSendDeviceInfoWorker(sendDeviceInfoWorker);
    }

    /**
     * Sets three members. None of them depends on the others, so their order has no effect on the
     * result.
     */
    private SendDeviceInfoWorker injectSendDeviceInfoWorker(SendDeviceInfoWorker instance) {
      SendDeviceInfoWorker_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      SendDeviceInfoWorker_MembersInjector.injectIkarusWrapperPreferences(instance, appComponentImpl.ikarusWrapperPreferences());
      SendDeviceInfoWorker_MembersInjector.injectRemoteServiceHandler(instance, remoteServiceHandler());
      return instance;
    }
  }

  // Factory for device info workers. It makes one subcomponent per worker instance.
  private static final class SendDeviceInfoWorkerSubcomponentFactory implements WorkerModule_BindSendDeviceInfoWorker.SendDeviceInfoWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SendDeviceInfoWorkerSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerModule_BindSendDeviceInfoWorker.SendDeviceInfoWorkerSubcomponent create(
        SendDeviceInfoWorker instance) {
      Preconditions.checkNotNull(instance);
      return new SendDeviceInfoWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Wires the root activity with preferences, a profile settings handler built the same way as for
  // the workers, and an in-app update handler over the AppUpdateManager from the Play Core
  // library.
  private static final class RootActivitySubcomponentImpl implements ActivityModule_BindRootActivity.RootActivitySubcomponent {
    private final RootActivitySubcomponentImpl rootActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private RootActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        RootActivity instanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private PolicyHandler policyHandler() {
      return new PolicyHandler(appComponentImpl.application, appComponentImpl.remotePreferences());
    }

    /**
     * Same ten-argument construction as in the settings workers. Each injection of the activity
     * therefore builds its own handler and policy handler.
     */
    private ProfileSettingsHandler profileSettingsHandler() {
      return new ProfileSettingsHandler(appComponentImpl.application, appComponentImpl.remotePreferences(), scanPreferences(), appComponentImpl.webProtectionPreferences(), policyHandler(), appComponentImpl.antiTheftPreferences(), appComponentImpl.securePreferences(), appComponentImpl.appControlPreferences(), appComponentImpl.managedAppControlDatabase(), appComponentImpl.simCardHandler());
    }

    /**
     * The AppUpdateManager comes from AndroidModule and is built from the Application.
     */
    private InAppUpdateHandler inAppUpdateHandler() {
      return new InAppUpdateHandler(appComponentImpl.appUpdateManager());
    }

    @Override
    public void inject(RootActivity rootActivity) {
      injectRootActivity(rootActivity);
    }

    /**
     * The android injector set here lets fragments hosted by this activity find their own
     * subcomponents through the class-keyed map.
     */
    private RootActivity injectRootActivity(RootActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      RootActivity_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      RootActivity_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      RootActivity_MembersInjector.injectProfileSettingsHandler(instance, profileSettingsHandler());
      RootActivity_MembersInjector.injectInAppUpdateHandler(instance, inAppUpdateHandler());
      return instance;
    }
  }

  // Creates the root activity subcomponent after a null check.
  private static final class RootActivitySubcomponentFactory implements ActivityModule_BindRootActivity.RootActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private RootActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_BindRootActivity.RootActivitySubcomponent create(RootActivity instance) {
      Preconditions.checkNotNull(instance);
      return new RootActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Gives the receiver the preferences migrator, both preference stores and WorkManager. No helper
  // objects are composed here.
  private static final class RestartServiceReceiverSubcomponentImpl implements ReceiverModule_BindRestartServiceReceiver.RestartServiceReceiverSubcomponent {
    private final RestartServiceReceiverSubcomponentImpl restartServiceReceiverSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private RestartServiceReceiverSubcomponentImpl(AppComponentImpl appComponentImpl,
        RestartServiceReceiver instanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(RestartServiceReceiver restartServiceReceiver) {
      injectRestartServiceReceiver(restartServiceReceiver);
    }

    /**
     * The migrator from PreferencesModule takes the plain shared preferences and secure
     * preferences, each requested anew for this one migrator.
     */
    private RestartServiceReceiver injectRestartServiceReceiver(RestartServiceReceiver instance) {
      RestartServiceReceiver_MembersInjector.injectPreferencesMigrator(instance, appComponentImpl.preferencesMigrator());
      RestartServiceReceiver_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      RestartServiceReceiver_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      RestartServiceReceiver_MembersInjector.injectWorkManager(instance, appComponentImpl.workManager());
      return instance;
    }
  }

  // Creates the restart receiver subcomponent for each receiver instance.
  private static final class RestartServiceReceiverSubcomponentFactory implements ReceiverModule_BindRestartServiceReceiver.RestartServiceReceiverSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private RestartServiceReceiverSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ReceiverModule_BindRestartServiceReceiver.RestartServiceReceiverSubcomponent create(
        RestartServiceReceiver instance) {
      Preconditions.checkNotNull(instance);
      return new RestartServiceReceiverSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // The largest worker graph. Besides preferences it gets a profile settings handler, an MDM sync
  // interactor over the package interactor, and a remote service handler.
  private static final class RequestSettingsWorkerSubcomponentImpl implements WorkerModule_BindRequestSettingsWorker.RequestSettingsWorkerSubcomponent {
    private final RequestSettingsWorkerSubcomponentImpl requestSettingsWorkerSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private RequestSettingsWorkerSubcomponentImpl(AppComponentImpl appComponentImpl,
        RequestSettingsWorker instanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private PolicyHandler policyHandler() {
      return new PolicyHandler(appComponentImpl.application, appComponentImpl.remotePreferences());
    }

    /**
     * Built exactly as in SendSettingsWorker. Remote preferences appear twice inside it.
     */
    private ProfileSettingsHandler profileSettingsHandler() {
      return new ProfileSettingsHandler(appComponentImpl.application, appComponentImpl.remotePreferences(), scanPreferences(), appComponentImpl.webProtectionPreferences(), policyHandler(), appComponentImpl.antiTheftPreferences(), appComponentImpl.securePreferences(), appComponentImpl.appControlPreferences(), appComponentImpl.managedAppControlDatabase(), appComponentImpl.simCardHandler());
    }

    /**
     * The package interactor is assembled in the parent from AppControlModule and PermissionModule
     * parts, plus the permissions library's package manager wrapper.
     */
    private MdmSyncInteractor mdmSyncInteractor() {
      return new MdmSyncInteractor(appComponentImpl.packageInteractor());
    }

    private RemoteServiceHandler remoteServiceHandler() {
      return new RemoteServiceHandler(appComponentImpl.remoteRepository(), appComponentImpl.securePreferences());
    }

    @Override
    public void inject(RequestSettingsWorker requestSettingsWorker) {
      injectRequestSettingsWorker(requestSettingsWorker);
    }

    /**
     * Sets six members. Remote preferences reach this worker through four separate
     * RemotePreferences objects: the field, two inside the profile handler and one behind the
     * remote repository.
     */
    private RequestSettingsWorker injectRequestSettingsWorker(RequestSettingsWorker instance) {
      RequestSettingsWorker_MembersInjector.injectRemotePreferences(instance, appComponentImpl.remotePreferences());
      RequestSettingsWorker_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      RequestSettingsWorker_MembersInjector.injectIkarusWrapperPreferences(instance, appComponentImpl.ikarusWrapperPreferences());
      RequestSettingsWorker_MembersInjector.injectProfileSettingsHandler(instance, profileSettingsHandler());
      RequestSettingsWorker_MembersInjector.injectMdmSyncInteractor(instance, mdmSyncInteractor());
      RequestSettingsWorker_MembersInjector.injectRemoteServiceHandler(instance, remoteServiceHandler());
      return instance;
    }
  }

  // Factory for settings request workers. It holds only the parent.
  private static final class RequestSettingsWorkerSubcomponentFactory implements WorkerModule_BindRequestSettingsWorker.RequestSettingsWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private RequestSettingsWorkerSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerModule_BindRequestSettingsWorker.RequestSettingsWorkerSubcomponent create(
        RequestSettingsWorker instance) {
      Preconditions.checkNotNull(instance);
      return new RequestSettingsWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Builds the registration presenter from a LauncherModule view over the dialog, a
  // RegistrationInteractor, the feature toggle interactor and secure preferences.
  private static final class RegistrationDialogSubcomponentImpl implements DialogModule_BindRegistrationDialog.RegistrationDialogSubcomponent {
    private final RegistrationDialogSubcomponentImpl registrationDialogSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final LauncherModule launcherModule;

    /**
     * The dialog captured at creation. view() wraps this one, so inject is expected to receive the
     * same dialog.
     */
    private final RegistrationDialog instance;

    private RegistrationDialogSubcomponentImpl(AppComponentImpl appComponentImpl,
        LauncherModule launcherModuleParam, RegistrationDialog instanceParam) {
      this.appComponentImpl = appComponentImpl;
      launcherModule = launcherModuleParam;
      instance = instanceParam;
    }

    private RegistrationContract.View view() {
      return LauncherModule_ProvideRegistrationContractViewFactory.provideRegistrationContractView(launcherModule, instance);
    }

    private UpdateManagerId updateManagerId() {
      return new UpdateManagerId(appComponentImpl.contentResolver(), new BuildUtilities());
    }

    /**
     * Combines core preferences, an update manager id read through the ContentResolver, and secure
     * preferences.
     */
    private RegistrationInteractor registrationInteractor() {
      return new RegistrationInteractor(appComponentImpl.corePreferences(), updateManagerId(), appComponentImpl.securePreferences());
    }

    private RegistrationContract.Presenter presenter() {
      // Secure preferences are requested three times for this presenter: inside the registration
      // interactor, inside the feature toggle interactor, and directly as the last argument.
      return LauncherModule_ProvideRegistrationContractPresenterFactory.provideRegistrationContractPresenter(launcherModule, view(), registrationInteractor(), appComponentImpl.featureToggleInteractor(), appComponentImpl.securePreferences());
    }

    @Override
    public void inject(RegistrationDialog registrationDialog) {
      injectRegistrationDialog(registrationDialog);
    }

    /**
     * The dialog gets its android injector through the AppCompat dialog fragment's member injector
     * and then the presenter.
     */
    private RegistrationDialog injectRegistrationDialog(RegistrationDialog instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      RegistrationDialog_MembersInjector.injectPresenter(instance, presenter());
      return instance;
    }
  }

  // Pairs each registration dialog with a new LauncherModule.
  private static final class RegistrationDialogSubcomponentFactory implements DialogModule_BindRegistrationDialog.RegistrationDialogSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private RegistrationDialogSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public DialogModule_BindRegistrationDialog.RegistrationDialogSubcomponent create(
        RegistrationDialog instance) {
      Preconditions.checkNotNull(instance);
      return new RegistrationDialogSubcomponentImpl(appComponentImpl, new LauncherModule(), instance);
    }
  }

  // The presenter gets a view over the fragment and a login encryptor, both from PurchaseModule.
  // No parent services go into the presenter.
  private static final class PurchaseFragmentSubcomponentImpl implements FragmentModule_BindPurchaseFragment.PurchaseFragmentSubcomponent {
    private final PurchaseFragmentSubcomponentImpl purchaseFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final PurchaseModule purchaseModule;

    private final PurchaseFragment instance;

    private PurchaseFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        PurchaseModule purchaseModuleParam, PurchaseFragment instanceParam) {
      this.appComponentImpl = appComponentImpl;
      purchaseModule = purchaseModuleParam;
      instance = instanceParam;
    }

    private PurchaseContract.View view() {
      return PurchaseModule_ProvidePurchaseContractViewFactory.providePurchaseContractView(purchaseModule, instance);
    }

    private PurchaseContract.Presenter presenter() {
      // The login encryptor is provided by the module's static provider on each presenter build.
      return PurchaseModule_ProvidePurchaseContractPresenterFactory.providePurchaseContractPresenter(purchaseModule, view(), PurchaseModule_ProvideLoginEncryptorFactory.provideLoginEncryptor(purchaseModule));
    }

    @Override
    public void inject(PurchaseFragment purchaseFragment) {
      injectPurchaseFragment(purchaseFragment);
    }

    /**
     * Secure preferences are set on the fragment itself, beside the presenter.
     */
    private PurchaseFragment injectPurchaseFragment(PurchaseFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      PurchaseFragment_MembersInjector.injectPresenter(instance, presenter());
      PurchaseFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  // Supplies a new PurchaseModule with every purchase fragment.
  private static final class PurchaseFragmentSubcomponentFactory implements FragmentModule_BindPurchaseFragment.PurchaseFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private PurchaseFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindPurchaseFragment.PurchaseFragmentSubcomponent create(
        PurchaseFragment instance) {
      Preconditions.checkNotNull(instance);
      return new PurchaseFragmentSubcomponentImpl(appComponentImpl, new PurchaseModule(), instance);
    }
  }

  // Each injection of the receiver gets a new ScanInteractor, built the same way as for
  // WatcherService.
  private static final class PackageModifiedBroadcastReceiverSubcomponentImpl implements ReceiverModule_BindPackageModifiedBroadcastReceiver.PackageModifiedBroadcastReceiverSubcomponent {
    private final PackageModifiedBroadcastReceiverSubcomponentImpl packageModifiedBroadcastReceiverSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private PackageModifiedBroadcastReceiverSubcomponentImpl(AppComponentImpl appComponentImpl,
        PackageModifiedBroadcastReceiver instanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private AndroidPackageManager androidPackageManager() {
      return new AndroidPackageManager(appComponentImpl.packageManager());
    }

    private ScanReportHandler scanReportHandler() {
      return new ScanReportHandler(appComponentImpl.application, appComponentImpl.corePreferences(), androidPackageManager());
    }

    /**
     * Scan preferences, the report handler and the database-backed infections repository, built
     * anew on each call.
     */
    private ScanInteractor scanInteractor() {
      return new ScanInteractor(scanPreferences(), scanReportHandler(), appComponentImpl.infectionsRepository());
    }

    @Override
    public void inject(PackageModifiedBroadcastReceiver packageModifiedBroadcastReceiver) {
      injectPackageModifiedBroadcastReceiver(packageModifiedBroadcastReceiver);
    }

    /**
     * Sets only the scan interactor on the receiver.
     */
    private PackageModifiedBroadcastReceiver injectPackageModifiedBroadcastReceiver(
        PackageModifiedBroadcastReceiver instance) {
      PackageModifiedBroadcastReceiver_MembersInjector.injectScanInteractor(instance, scanInteractor());
      return instance;
    }
  }

  // Creates the package change receiver subcomponent.
  private static final class PackageModifiedBroadcastReceiverSubcomponentFactory implements ReceiverModule_BindPackageModifiedBroadcastReceiver.PackageModifiedBroadcastReceiverSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private PackageModifiedBroadcastReceiverSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ReceiverModule_BindPackageModifiedBroadcastReceiver.PackageModifiedBroadcastReceiverSubcomponent create(
        PackageModifiedBroadcastReceiver instance) {
      Preconditions.checkNotNull(instance);
      return new PackageModifiedBroadcastReceiverSubcomponentImpl(appComponentImpl, instance);
    }
  }
  // Only core preferences are set. The activity receives no android injector from this
  // subcomponent.
  private static final class OnboardingActivitySubcomponentImpl implements ActivityModule_BindOnboardingActivity.OnboardingActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final OnboardingActivitySubcomponentImpl onboardingActivitySubcomponentImpl = this;

    private OnboardingActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        OnboardingActivity instance) {

      this.appComponentImpl = appComponentImpl;

    }

    /**
     * Core preferences are a new object built from the Application by the parent.
     */
    private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
      OnboardingActivity_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      return instance;
    }

    @Override
    public void inject(OnboardingActivity instance) {
      injectOnboardingActivity(instance);
    }
  }

  // Factory for onboarding activities. It makes one subcomponent per create call.
  private static final class OnboardingActivitySubcomponentFactory implements ActivityModule_BindOnboardingActivity.OnboardingActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private OnboardingActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_BindOnboardingActivity.OnboardingActivitySubcomponent create(
        OnboardingActivity instance) {
      Preconditions.checkNotNull(instance);
      return new OnboardingActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Supplies WorkManager alone, taken from AndroidModule.
  private static final class NotificationActionServiceSubcomponentImpl implements ServiceModule_BindNotificationActionService.NotificationActionServiceSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final NotificationActionServiceSubcomponentImpl notificationActionServiceSubcomponentImpl = this;

    private NotificationActionServiceSubcomponentImpl(AppComponentImpl appComponentImpl,
        NotificationActionService instance) {

      this.appComponentImpl = appComponentImpl;

    }

    /**
     * The only member set is WorkManager.
     */
    private NotificationActionService injectNotificationActionService(
        NotificationActionService instance) {
      NotificationActionService_MembersInjector.injectWorkManager(instance, appComponentImpl.workManager());
      return instance;
    }

    @Override
    public void inject(NotificationActionService instance) {
      injectNotificationActionService(instance);
    }
  }

  // Creates the notification action service subcomponent after a null check.
  private static final class NotificationActionServiceSubcomponentFactory implements ServiceModule_BindNotificationActionService.NotificationActionServiceSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private NotificationActionServiceSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceModule_BindNotificationActionService.NotificationActionServiceSubcomponent create(
        NotificationActionService instance) {
      Preconditions.checkNotNull(instance);
      return new NotificationActionServiceSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // The presenter needs only the view. Feature toggle preferences are set as a separate field on
  // the fragment.
  private static final class LoginTypeSelectionFragmentSubcomponentImpl implements FragmentModule_BindLoginTypeSelectionFragment.LoginTypeSelectionFragmentSubcomponent {
    private final LauncherModule launcherModule;

    /**
     * The fragment the factory was given. view() wraps this one.
     */
    private final LoginTypeSelectionFragment instance;

    private final AppComponentImpl appComponentImpl;

    private final LoginTypeSelectionFragmentSubcomponentImpl loginTypeSelectionFragmentSubcomponentImpl = this;

    private LoginTypeSelectionFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        LauncherModule launcherModuleParam, LoginTypeSelectionFragment instanceParam) {

      this.appComponentImpl = appComponentImpl;
      this.launcherModule = launcherModuleParam;
      this.instance = instanceParam;

    }

    private LoginTypeSelectionContract.View view() {
      return LauncherModule_ProvideLoginTypeSelectionContractViewFactory.provideLoginTypeSelectionContractView(launcherModule, instance);
    }

    private LoginTypeSelectionContract.Presenter presenter() {
      // The presenter is built from the view alone, with no interactor.
      return LauncherModule_ProvideLoginTypeSelectionContractPresenterFactory.provideLoginTypeSelectionContractPresenter(launcherModule, view());
    }

    /**
     * Sets the android injector, the presenter, then feature toggle preferences.
     */
    private LoginTypeSelectionFragment injectLoginTypeSelectionFragment(
        LoginTypeSelectionFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      LoginTypeSelectionFragment_MembersInjector.injectPresenter(instance, presenter());
      LoginTypeSelectionFragment_MembersInjector.injectFeatureTogglePreferences(instance, featureTogglePreferences());
      return instance;
    }

    private FeatureTogglePreferences featureTogglePreferences() {
      return new FeatureTogglePreferences(appComponentImpl.application);
    }

    @Override
    public void inject(LoginTypeSelectionFragment instance) {
      injectLoginTypeSelectionFragment(instance);
    }
  }

  // Supplies a new LauncherModule for each login type selection fragment.
  private static final class LoginTypeSelectionFragmentSubcomponentFactory implements FragmentModule_BindLoginTypeSelectionFragment.LoginTypeSelectionFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LoginTypeSelectionFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindLoginTypeSelectionFragment.LoginTypeSelectionFragmentSubcomponent create(
        LoginTypeSelectionFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LoginTypeSelectionFragmentSubcomponentImpl(appComponentImpl, new LauncherModule(), instance);
    }
  }

  // Builds a login presenter from a LoginInteractor, the feature toggle interactor and tracking.
  // The helper methods appear after their first use.
  private static final class LoginDialogSubcomponentImpl implements DialogModule_BindLoginDialog.LoginDialogSubcomponent {
    private final LauncherModule launcherModule;

    private final LoginDialog instance;

    private final AppComponentImpl appComponentImpl;

    private final LoginDialogSubcomponentImpl loginDialogSubcomponentImpl = this;

    private LoginDialogSubcomponentImpl(AppComponentImpl appComponentImpl,
        LauncherModule launcherModuleParam, LoginDialog instanceParam) {

      this.appComponentImpl = appComponentImpl;
      this.launcherModule = launcherModuleParam;
      this.instance = instanceParam;

    }

    /**
     * LauncherModule wraps the dialog captured at creation as the login contract view.
     */
    private LoginContract.View view() {
      return LauncherModule_ProvideLoginContractViewFactory.provideLoginContractView(launcherModule, instance);
    }

    /**
     * Sets the android injector, the presenter and feature toggle preferences.
     */
    private LoginDialog injectLoginDialog(LoginDialog instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      LoginDialog_MembersInjector.injectPresenter(instance, presenter());
      LoginDialog_MembersInjector.injectFeatureTogglePreferences(instance, featureTogglePreferences());
      return instance;
    }

    private LoginContract.Presenter presenter() {
      // Secure preferences are requested four times per presenter: for the GUID in the client
      // identifier, in the login interactor, in the feature toggle interactor and in tracking.
      return LauncherModule_ProvideLoginContractPresenterFactory.provideLoginContractPresenter(launcherModule, view(), loginInteractor(), appComponentImpl.featureToggleInteractor(), trackingInteractor());
    }

    /**
     * Built the same way as in the account, legal agreement and launcher subcomponents. This pulls
     * in the update manager service and its Retrofit chain.
     */
    private LoginInteractor loginInteractor() {
      return new LoginInteractor(customPostLoginInteractor(), clientIdentifier(), updateManagerId(), appComponentImpl.securePreferences(), appComponentImpl.updateManagerService());
    }

    private TrackingInteractor trackingInteractor() {
      return new TrackingInteractor(appComponentImpl.application, appComponentImpl.securePreferences());
    }

    private CustomPostLoginInteractor customPostLoginInteractor() {
      return new CustomPostLoginInteractor(scanPreferences());
    }

    private ClientIdentifier clientIdentifier() {
      return new ClientIdentifier(appComponentImpl.namedString(), appComponentImpl.namedString2());
    }

    private UpdateManagerId updateManagerId() {
      return new UpdateManagerId(appComponentImpl.contentResolver(), new BuildUtilities());
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private FeatureTogglePreferences featureTogglePreferences() {
      return new FeatureTogglePreferences(appComponentImpl.application);
    }

    @Override
    public void inject(LoginDialog instance) {
      injectLoginDialog(instance);
    }
  }

  // Pairs each login dialog with a new LauncherModule.
  private static final class LoginDialogSubcomponentFactory implements DialogModule_BindLoginDialog.LoginDialogSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LoginDialogSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public DialogModule_BindLoginDialog.LoginDialogSubcomponent create(LoginDialog instance) {
      Preconditions.checkNotNull(instance);
      return new LoginDialogSubcomponentImpl(appComponentImpl, new LauncherModule(), instance);
    }
  }

  // Gives the license check worker an update manager id, the V1 API, the URL factory and secure
  // preferences.
  private static final class LicenseCheckWorkerSubcomponentImpl implements WorkerModule_BindLicenseCheckWorker.LicenseCheckWorkerSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final LicenseCheckWorkerSubcomponentImpl licenseCheckWorkerSubcomponentImpl = this;

    private LicenseCheckWorkerSubcomponentImpl(AppComponentImpl appComponentImpl,
        LicenseCheckWorker instance) {

      this.appComponentImpl = appComponentImpl;

    }

    private UpdateManagerId updateManagerId() {
      return new UpdateManagerId(appComponentImpl.contentResolver(), new BuildUtilities());
    }

    /**
     * The API and the URL factory are provisioned separately. The URL factory set here is a
     * different request from the one inside the API's Retrofit, so the worker holds two URL
     * factories in total.
     */
    private LicenseCheckWorker injectLicenseCheckWorker(LicenseCheckWorker instance) {
      LicenseCheckWorker_MembersInjector.injectUpdateManagerId(instance, updateManagerId());
      LicenseCheckWorker_MembersInjector.injectUpdateManagerApi(instance, appComponentImpl.updateManagerApi());
      LicenseCheckWorker_MembersInjector.injectUrlFactory(instance, appComponentImpl.urlFactory());
      LicenseCheckWorker_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }

    @Override
    public void inject(LicenseCheckWorker instance) {
      injectLicenseCheckWorker(instance);
    }
  }

  // Creates the license check worker subcomponent.
  private static final class LicenseCheckWorkerSubcomponentFactory implements WorkerModule_BindLicenseCheckWorker.LicenseCheckWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LicenseCheckWorkerSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerModule_BindLicenseCheckWorker.LicenseCheckWorkerSubcomponent create(
        LicenseCheckWorker instance) {
      Preconditions.checkNotNull(instance);
      return new LicenseCheckWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // The presenter combines login and registration interactors, a new CustomIntentUriInterpreter,
  // feature toggle preferences and the feature toggle interactor.
  private static final class LegalAgreementFragmentSubcomponentImpl implements FragmentModule_BindLegalAgreementFragment.LegalAgreementFragmentSubcomponent {
    private final LauncherModule launcherModule;

    /**
     * The fragment captured at creation, which the view wraps.
     */
    private final LegalAgreementFragment instance;

    private final AppComponentImpl appComponentImpl;

    private final LegalAgreementFragmentSubcomponentImpl legalAgreementFragmentSubcomponentImpl = this;

    private LegalAgreementFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        LauncherModule launcherModuleParam, LegalAgreementFragment instanceParam) {

      this.appComponentImpl = appComponentImpl;
      this.launcherModule = launcherModuleParam;
      this.instance = instanceParam;

    }

    private LegalAgreementContract.View view() {
      return LauncherModule_ProvideLegalAgreementContractViewFactory.provideLegalAgreementContractView(launcherModule, instance);
    }

    private LegalAgreementFragment injectLegalAgreementFragment(LegalAgreementFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      LegalAgreementFragment_MembersInjector.injectPresenter(instance, presenter());
      return instance;
    }

    private LegalAgreementContract.Presenter presenter() {
      // Takes eight arguments in the module provider's order. Two UpdateManagerIds are made, one
      // for login and one for registration, each through its own ContentResolver request.
      return LauncherModule_ProvideLegalAgreementContractPresenterFactory.provideLegalAgreementContractPresenter(launcherModule, view(), appComponentImpl.securePreferences(), loginInteractor(), registrationInteractor(), new CustomIntentUriInterpreter(), featureTogglePreferences(), appComponentImpl.featureToggleInteractor());
    }

    private LoginInteractor loginInteractor() {
      return new LoginInteractor(customPostLoginInteractor(), clientIdentifier(), updateManagerId(), appComponentImpl.securePreferences(), appComponentImpl.updateManagerService());
    }

    /**
     * Registration needs core preferences, an update manager id and secure preferences.
     */
    private RegistrationInteractor registrationInteractor() {
      return new RegistrationInteractor(appComponentImpl.corePreferences(), updateManagerId(), appComponentImpl.securePreferences());
    }

    private CustomPostLoginInteractor customPostLoginInteractor() {
      return new CustomPostLoginInteractor(scanPreferences());
    }

    private ClientIdentifier clientIdentifier() {
      return new ClientIdentifier(appComponentImpl.namedString(), appComponentImpl.namedString2());
    }

    private UpdateManagerId updateManagerId() {
      return new UpdateManagerId(appComponentImpl.contentResolver(), new BuildUtilities());
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private FeatureTogglePreferences featureTogglePreferences() {
      return new FeatureTogglePreferences(appComponentImpl.application);
    }

    @Override
    public void inject(LegalAgreementFragment instance) {
      injectLegalAgreementFragment(instance);
    }
  }

  // Supplies a new LauncherModule for every legal agreement fragment.
  private static final class LegalAgreementFragmentSubcomponentFactory implements FragmentModule_BindLegalAgreementFragment.LegalAgreementFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LegalAgreementFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindLegalAgreementFragment.LegalAgreementFragmentSubcomponent create(
        LegalAgreementFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LegalAgreementFragmentSubcomponentImpl(appComponentImpl, new LauncherModule(), instance);
    }
  }

  // Injects the launcher activity with both preference stores, a login interactor and the feature
  // toggle interactor. It has no presenter.
  private static final class LauncherActivitySubcomponentImpl implements ActivityModule_BindLauncherActivity.LauncherActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final LauncherActivitySubcomponentImpl launcherActivitySubcomponentImpl = this;

    private LauncherActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        LauncherActivity instance) {

      this.appComponentImpl = appComponentImpl;

    }

    /**
     * Sets five members, starting with the android injector that later lets its fragments be
     * injected.
     */
    private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      LauncherActivity_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      LauncherActivity_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      LauncherActivity_MembersInjector.injectLoginInteractor(instance, loginInteractor());
      LauncherActivity_MembersInjector.injectFeatureToggleInteractor(instance, appComponentImpl.featureToggleInteractor());
      return instance;
    }

    /**
     * The same five-part construction as elsewhere. The update manager service at the end builds
     * the Retrofit chain.
     */
    private LoginInteractor loginInteractor() {
      return new LoginInteractor(customPostLoginInteractor(), clientIdentifier(), updateManagerId(), appComponentImpl.securePreferences(), appComponentImpl.updateManagerService());
    }

    private CustomPostLoginInteractor customPostLoginInteractor() {
      return new CustomPostLoginInteractor(scanPreferences());
    }

    private ClientIdentifier clientIdentifier() {
      return new ClientIdentifier(appComponentImpl.namedString(), appComponentImpl.namedString2());
    }

    private UpdateManagerId updateManagerId() {
      return new UpdateManagerId(appComponentImpl.contentResolver(), new BuildUtilities());
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    @Override
    public void inject(LauncherActivity instance) {
      injectLauncherActivity(instance);
    }
  }

  // Creates the launcher activity subcomponent.
  private static final class LauncherActivitySubcomponentFactory implements ActivityModule_BindLauncherActivity.LauncherActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LauncherActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_BindLauncherActivity.LauncherActivitySubcomponent create(
        LauncherActivity instance) {
      Preconditions.checkNotNull(instance);
      return new LauncherActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  // A preference fragment, so, like the settings screen, it receives a child-fragment injector and
  // not the Object injector.
  private static final class InformationFragmentSubcomponentImpl implements FragmentModule_BindInformationFragment.InformationFragmentSubcomponent {
    private final InformationFragmentSubcomponentImpl informationFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private InformationFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        InformationFragment informationFragmentParam) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * The same map of 46 providers, exposed as an injector for Fragment with an empty string-keyed
     * map.
     */
    private DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.<Fragment>newInstance(appComponentImpl.mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    private InformationPreferences informationPreferences() {
      return new InformationPreferences(appComponentImpl.application);
    }

    private FeatureTogglePreferences featureTogglePreferences() {
      return new FeatureTogglePreferences(appComponentImpl.application);
    }

    @Override
    public void inject(InformationFragment informationFragment) {
      injectInformationFragment(informationFragment);
    }

    /**
     * Sets four members. The update manager service is provided by the parent through the full
     * Retrofit chain.
     */
    private InformationFragment injectInformationFragment(InformationFragment instance) {
      DaggerPreferenceFragmentCompat_MembersInjector.injectChildFragmentInjector(instance, dispatchingAndroidInjectorOfFragment());
      InformationFragment_MembersInjector.injectInformationPreferences(instance, informationPreferences());
      InformationFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      InformationFragment_MembersInjector.injectFeatureTogglePreferences(instance, featureTogglePreferences());
      InformationFragment_MembersInjector.injectUpdateManagerService(instance, appComponentImpl.updateManagerService());
      return instance;
    }
  }

  // Factory for the information screen. It holds only the parent.
  private static final class InformationFragmentSubcomponentFactory implements FragmentModule_BindInformationFragment.InformationFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private InformationFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindInformationFragment.InformationFragmentSubcomponent create(
        InformationFragment instance) {
      Preconditions.checkNotNull(instance);
      return new InformationFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Injects the infection list with the Room database and scan preferences.
  private static final class InfectionListFragmentSubcomponentImpl implements FragmentModule_BindInfectionListFragment.InfectionListFragmentSubcomponent {
    private final InfectionListFragmentSubcomponentImpl infectionListFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private InfectionListFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        InfectionListFragment infectionListFragmentParam) {
      this.appComponentImpl = appComponentImpl;
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    @Override
    public void inject(InfectionListFragment infectionListFragment) {
      injectInfectionListFragment(infectionListFragment);
    }

    /**
     * The database comes from DatabaseModule. Whether repeated calls return one instance depends
     * on that module.
     */
    private InfectionListFragment injectInfectionListFragment(InfectionListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      InfectionListFragment_MembersInjector.injectAppRoomDatabase(instance, appComponentImpl.appRoomDatabase());
      InfectionListFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      return instance;
    }
  }

  // Creates the infection list subcomponent.
  private static final class InfectionListFragmentSubcomponentFactory implements FragmentModule_BindInfectionListFragment.InfectionListFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private InfectionListFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindInfectionListFragment.InfectionListFragmentSubcomponent create(
        InfectionListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new InfectionListFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Wired like the infection list: the android injector, the Room database and scan preferences.
  private static final class IgnoreListFragmentSubcomponentImpl implements FragmentModule_BindIgnoreListFragment.IgnoreListFragmentSubcomponent {
    private final IgnoreListFragmentSubcomponentImpl ignoreListFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private IgnoreListFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        IgnoreListFragment ignoreListFragmentParam) {
      this.appComponentImpl = appComponentImpl;
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    @Override
    public void inject(IgnoreListFragment ignoreListFragment) {
      injectIgnoreListFragment(ignoreListFragment);
    }

    private IgnoreListFragment injectIgnoreListFragment(IgnoreListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      IgnoreListFragment_MembersInjector.injectAppRoomDatabase(instance, appComponentImpl.appRoomDatabase());
      IgnoreListFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      return instance;
    }
  }

  // Factory for the ignore list screen.
  private static final class IgnoreListFragmentSubcomponentFactory implements FragmentModule_BindIgnoreListFragment.IgnoreListFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private IgnoreListFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindIgnoreListFragment.IgnoreListFragmentSubcomponent create(
        IgnoreListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new IgnoreListFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Wires the push message service, with a PushNotificationInteractor that combines a default and
  // a custom notification handler.
  private static final class FireBaseServiceSubcomponentImpl implements ServiceModule_BindFireBaseService.FireBaseServiceSubcomponent {
    private final FireBaseServiceSubcomponentImpl fireBaseServiceSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private FireBaseServiceSubcomponentImpl(AppComponentImpl appComponentImpl,
        FireBaseService fireBaseServiceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    private RemoteServiceHandler remoteServiceHandler() {
      return new RemoteServiceHandler(appComponentImpl.remoteRepository(), appComponentImpl.securePreferences());
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private PolicyHandler policyHandler() {
      return new PolicyHandler(appComponentImpl.application, appComponentImpl.remotePreferences());
    }

    private ProfileSettingsHandler profileSettingsHandler() {
      // Same ten-argument construction as for the settings workers and the root activity.
      return new ProfileSettingsHandler(appComponentImpl.application, appComponentImpl.remotePreferences(), scanPreferences(), appComponentImpl.webProtectionPreferences(), policyHandler(), appComponentImpl.antiTheftPreferences(), appComponentImpl.securePreferences(), appComponentImpl.appControlPreferences(), appComponentImpl.managedAppControlDatabase(), appComponentImpl.simCardHandler());
    }

    private RemoteInfectionHandler remoteInfectionHandler() {
      // The infection handler takes the Application alone.
      return new RemoteInfectionHandler(appComponentImpl.application);
    }

    private DefaultPushNotificationHandler defaultPushNotificationHandler() {
      // Takes eleven arguments. The flavor from AppModule is requested here and again for the
      // interactor below, so each receives the value AppModule returns on its own call.
      return new DefaultPushNotificationHandler(appComponentImpl.application, appComponentImpl.locationManager(), appComponentImpl.securePreferences(), remoteServiceHandler(), appComponentImpl.antiTheftPreferences(), appComponentImpl.antiTheftDataBase(), PermissionModule_ProvidePermissionHandlerFactory.providePermissionHandler(appComponentImpl.permissionModule), appComponentImpl.devicePolicyManager(), profileSettingsHandler(), remoteInfectionHandler(), AppModule_ProvideFlavorFactory.provideFlavor(appComponentImpl.appModule));
    }

    private CustomPushNotificationHandler customPushNotificationHandler() {
      return new CustomPushNotificationHandler(appComponentImpl.application);
    }

    private PushNotificationInteractor pushNotificationInteractor() {
      // Both handlers are constructed on every call, alongside the flavor.
      return new PushNotificationInteractor(defaultPushNotificationHandler(), customPushNotificationHandler(), AppModule_ProvideFlavorFactory.provideFlavor(appComponentImpl.appModule));
    }

    @Override
    public void inject(FireBaseService fireBaseService) {
      injectFireBaseService(fireBaseService);
    }

    /**
     * Sets four members. The preferences sit beside the interactor and are requested separately
     * from the ones inside the handlers.
     */
    private FireBaseService injectFireBaseService(FireBaseService instance) {
      FireBaseService_MembersInjector.injectPushNotificationInteractor(instance, pushNotificationInteractor());
      FireBaseService_MembersInjector.injectAntiTheftPreferences(instance, appComponentImpl.antiTheftPreferences());
      FireBaseService_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      FireBaseService_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  // Creates the push message service subcomponent after a null check.
  private static final class FireBaseServiceSubcomponentFactory implements ServiceModule_BindFireBaseService.FireBaseServiceSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private FireBaseServiceSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceModule_BindFireBaseService.FireBaseServiceSubcomponent create(
        FireBaseService instance) {
      Preconditions.checkNotNull(instance);
      return new FireBaseServiceSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // The license agreement dialog gets only its android injector.
  private static final class EndUserLicenseAgreementDialogSubcomponentImpl implements DialogModule_BindEndUserLicenseAgreementDialog.EndUserLicenseAgreementDialogSubcomponent {
    private final EndUserLicenseAgreementDialogSubcomponentImpl endUserLicenseAgreementDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private EndUserLicenseAgreementDialogSubcomponentImpl(AppComponentImpl appComponentImpl,
        EndUserLicenseAgreementDialog endUserLicenseAgreementDialogParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(EndUserLicenseAgreementDialog endUserLicenseAgreementDialog) {
      injectEndUserLicenseAgreementDialog(endUserLicenseAgreementDialog);
    }

    /**
     * One member is set, through the AppCompat dialog fragment's member injector.
     */
    private EndUserLicenseAgreementDialog injectEndUserLicenseAgreementDialog(
        EndUserLicenseAgreementDialog instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for license agreement dialogs.
  private static final class EndUserLicenseAgreementDialogSubcomponentFactory implements DialogModule_BindEndUserLicenseAgreementDialog.EndUserLicenseAgreementDialogSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private EndUserLicenseAgreementDialogSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public DialogModule_BindEndUserLicenseAgreementDialog.EndUserLicenseAgreementDialogSubcomponent create(
        EndUserLicenseAgreementDialog instance) {
      Preconditions.checkNotNull(instance);
      return new EndUserLicenseAgreementDialogSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Gives the dependency license screen a Report parsed from the app assets through
  // DependencyModule, using AssetFileReader and Gson from AssetsModule.
  private static final class DependencyLicenseFragmentSubcomponentImpl implements FragmentModule_BindDependencyLicenseFragment.DependencyLicenseFragmentSubcomponent {
    private final DependencyModule dependencyModule;

    private final AppComponentImpl appComponentImpl;

    private final DependencyLicenseFragmentSubcomponentImpl dependencyLicenseFragmentSubcomponentImpl = this;

    private DependencyLicenseFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        DependencyModule dependencyModuleParam,
        DependencyLicenseFragment dependencyLicenseFragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.dependencyModule = dependencyModuleParam;
    }

    /**
     * The asset reader wraps the AssetManager from AndroidModule. Gson comes from the parent's
     * AssetsModule, so the report is rebuilt on each injection.
     */
    private Report report() {
      return DependencyModule_ProvideReportFactory.provideReport(dependencyModule, appComponentImpl.assetFileReader(), AssetsModule_ProvideGsonFactory.provideGson(appComponentImpl.assetsModule));
    }

    @Override
    public void inject(DependencyLicenseFragment dependencyLicenseFragment) {
      injectDependencyLicenseFragment(dependencyLicenseFragment);
    }

    /**
     * Sets the android injector and the report.
     */
    private DependencyLicenseFragment injectDependencyLicenseFragment(
        DependencyLicenseFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      DependencyLicenseFragment_MembersInjector.injectDependencyReport(instance, report());
      return instance;
    }
  }

  // Supplies a new DependencyModule with every fragment.
  private static final class DependencyLicenseFragmentSubcomponentFactory implements FragmentModule_BindDependencyLicenseFragment.DependencyLicenseFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DependencyLicenseFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindDependencyLicenseFragment.DependencyLicenseFragmentSubcomponent create(
        DependencyLicenseFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DependencyLicenseFragmentSubcomponentImpl(appComponentImpl, new DependencyModule(), instance);
    }
  }

  // The account deletion screen receives the update manager service, feature toggle preferences
  // and secure preferences.
  private static final class DeleteAccountFragmentSubcomponentImpl implements FragmentModule_BindDeleteAccountFragment.DeleteAccountFragmentSubcomponent {
    private final DeleteAccountFragmentSubcomponentImpl deleteAccountFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private DeleteAccountFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        DeleteAccountFragment deleteAccountFragmentParam) {
      this.appComponentImpl = appComponentImpl;
    }

    private FeatureTogglePreferences featureTogglePreferences() {
      return new FeatureTogglePreferences(appComponentImpl.application);
    }

    @Override
    public void inject(DeleteAccountFragment deleteAccountFragment) {
      injectDeleteAccountFragment(deleteAccountFragment);
    }

    /**
     * The update manager service is built through the gateway, the V1 and V2 APIs and their
     * Retrofit clients.
     */
    private DeleteAccountFragment injectDeleteAccountFragment(DeleteAccountFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      DeleteAccountFragment_MembersInjector.injectUpdateManagerService(instance, appComponentImpl.updateManagerService());
      DeleteAccountFragment_MembersInjector.injectFeatureTogglePreferences(instance, featureTogglePreferences());
      DeleteAccountFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  // Creates the account deletion subcomponent.
  private static final class DeleteAccountFragmentSubcomponentFactory implements FragmentModule_BindDeleteAccountFragment.DeleteAccountFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DeleteAccountFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindDeleteAccountFragment.DeleteAccountFragmentSubcomponent create(
        DeleteAccountFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DeleteAccountFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // The debug overview screen reads only secure preferences.
  private static final class DebugOverviewFragmentSubcomponentImpl implements FragmentModule_BindDebugOverviewFragment.DebugOverviewFragmentSubcomponent {
    private final DebugOverviewFragmentSubcomponentImpl debugOverviewFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private DebugOverviewFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        DebugOverviewFragment debugOverviewFragmentParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(DebugOverviewFragment debugOverviewFragment) {
      injectDebugOverviewFragment(debugOverviewFragment);
    }

    private DebugOverviewFragment injectDebugOverviewFragment(DebugOverviewFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      DebugOverviewFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  // Factory for the debug overview screen.
  private static final class DebugOverviewFragmentSubcomponentFactory implements FragmentModule_BindDebugOverviewFragment.DebugOverviewFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DebugOverviewFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindDebugOverviewFragment.DebugOverviewFragmentSubcomponent create(
        DebugOverviewFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DebugOverviewFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Builds the debug presenter over a DebugModeInteractor that sees the Application and four
  // preference stores.
  private static final class DebugModeFragmentSubcomponentImpl implements FragmentModule_BindDebugModeFragment.DebugModeFragmentSubcomponent {
    private final DebugModeFragmentSubcomponentImpl debugModeFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final DebugModeModule debugModeModule;

    private final DebugModeFragment instance;

    private DebugModeFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        DebugModeModule debugModeModule, DebugModeFragment instanceParam) {
      this.appComponentImpl = appComponentImpl;
      this.debugModeModule = debugModeModule;
      this.instance = instanceParam;
    }

    private DebugModeContract.View view() {
      return DebugModeModule_ProvideDebugModeContractViewFactory.provideDebugModeContractView(debugModeModule, instance);
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    /**
     * Builds its own RemotePreferences from the Application and does not call the parent, though
     * the construction is the same as the parent's.
     */
    private RemotePreferences remotePreferences() {
      return new RemotePreferences(appComponentImpl.application);
    }

    private DebugModeInteractor debugModeInteractor() {
      // Takes the Application, scan, secure, remote and IkarusWrapperPreferences, in that order.
      return DebugModeModule_ProvideDebugModeInteractorFactory.provideDebugModeInteractor(debugModeModule, appComponentImpl.application, scanPreferences(), appComponentImpl.securePreferences(), remotePreferences(), appComponentImpl.ikarusWrapperPreferences());
    }

    private DebugModeContract.Presenter presenter() {
      return DebugModeModule_ProvideDebugModeContractPresenterFactory.provideDebugModeContractPresenter(debugModeModule, view(), debugModeInteractor());
    }

    private MdmWorkerStarter mdmWorkerStarter() {
      return new MdmWorkerStarter(appComponentImpl.application);
    }

    @Override
    public void inject(DebugModeFragment instanceParam) {
      injectDebugModeFragment(instanceParam);
    }

    /**
     * The scan and remote preferences injected here are new objects, distinct from those inside
     * the presenter's interactor.
     */
    private DebugModeFragment injectDebugModeFragment(DebugModeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      DebugModeFragment_MembersInjector.injectPresenter(instance, presenter());
      DebugModeFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      DebugModeFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      DebugModeFragment_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      DebugModeFragment_MembersInjector.injectRemotePreferences(instance, remotePreferences());
      DebugModeFragment_MembersInjector.injectAntiTheftPreferences(instance, appComponentImpl.antiTheftPreferences());
      DebugModeFragment_MembersInjector.injectMdmWorkerStarter(instance, mdmWorkerStarter());
      return instance;
    }
  }

  // Supplies a new DebugModeModule with each debug fragment.
  private static final class DebugModeFragmentSubcomponentFactory implements FragmentModule_BindDebugModeFragment.DebugModeFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DebugModeFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindDebugModeFragment.DebugModeFragmentSubcomponent create(
        DebugModeFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DebugModeFragmentSubcomponentImpl(appComponentImpl, new DebugModeModule(), instance);
    }
  }

  // The debug authentication screen receives the android injector and secure preferences.
  private static final class DebugAuthenticationFragmentSubcomponentImpl implements FragmentModule_BindDebugAuthenticationFragment.DebugAuthenticationFragmentSubcomponent {
    private final DebugAuthenticationFragmentSubcomponentImpl debugAuthenticationFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private DebugAuthenticationFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        DebugAuthenticationFragment instanceParam) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(DebugAuthenticationFragment instance) {
      injectDebugAuthenticationFragment(instance);
    }

    private DebugAuthenticationFragment injectDebugAuthenticationFragment(
        DebugAuthenticationFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      DebugAuthenticationFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  // Creates the debug authentication subcomponent.
  private static final class DebugAuthenticationFragmentSubcomponentFactory implements FragmentModule_BindDebugAuthenticationFragment.DebugAuthenticationFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DebugAuthenticationFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindDebugAuthenticationFragment.DebugAuthenticationFragmentSubcomponent create(
        DebugAuthenticationFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DebugAuthenticationFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Wires the dashboard with a presenter over the scan stack, an app update interactor and the MDM
  // worker starter, plus preferences, a permission handler and a network manager.
  private static final class DashboardFragmentSubcomponentImpl implements FragmentModule_BindDashboardFragment.DashboardFragmentSubcomponent {
    private final DashboardFragmentSubcomponentImpl dashboardFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final DashboardModule dashboardModule;

    private final DashboardFragment instance;

    private DashboardFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        DashboardModule dashboardModule, DashboardFragment instanceParam) {
      this.appComponentImpl = appComponentImpl;
      this.dashboardModule = dashboardModule;
      this.instance = instanceParam;
    }

    private IDashboardView iDashboardView() {
      return DashboardModule_ProvideIDashboardViewFactory.provideIDashboardView(dashboardModule, instance);
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private AndroidPackageManager androidPackageManager() {
      return new AndroidPackageManager(appComponentImpl.packageManager());
    }

    private ScanReportHandler scanReportHandler() {
      return new ScanReportHandler(appComponentImpl.application, appComponentImpl.corePreferences(), androidPackageManager());
    }

    private ScanInteractor scanInteractor() {
      return new ScanInteractor(scanPreferences(), scanReportHandler(), appComponentImpl.infectionsRepository());
    }

    /**
     * A new ChangelogFilter goes with an asset reader over the AssetManager.
     */
    private ChangelogReader changelogReader() {
      return new ChangelogReader(new ChangelogFilter(), appComponentImpl.assetFileReader());
    }

    private ChangelogPreferences changelogPreferences() {
      return new ChangelogPreferences(appComponentImpl.application);
    }

    private PreferenceMigrator preferenceMigrator() {
      return new PreferenceMigrator(appComponentImpl.application);
    }

    private AppUpdateInteractor appUpdateInteractor() {
      // Uses two migrators of different types: PreferenceMigrator from the changelog package, made
      // from the Application, and the encrypted preferences PreferencesMigrator from
      // PreferencesModule.
      return new AppUpdateInteractor(changelogReader(), changelogPreferences(), preferenceMigrator(), appComponentImpl.preferencesMigrator());
    }

    private MdmWorkerStarter mdmWorkerStarter() {
      return new MdmWorkerStarter(appComponentImpl.application);
    }

    private IDashboardPresenter iDashboardPresenter() {
      // The presenter's DashboardInteractor is constructed with no arguments. The other four
      // collaborators are built just above.
      return DashboardModule_ProvideIDashboardPresenterFactory.provideIDashboardPresenter(dashboardModule, iDashboardView(), scanInteractor(), new DashboardInteractor(), appUpdateInteractor(), mdmWorkerStarter());
    }

    private NetworkManager networkManager() {
      return new NetworkManager(appComponentImpl.connectivityManager());
    }

    @Override
    public void inject(DashboardFragment instance) {
      injectDashboardFragment(instance);
    }

    /**
     * Sets seven members. Scan preferences on the fragment are a different object from those
     * inside the presenter's scan interactor.
     */
    private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      DashboardFragment_MembersInjector.injectDashboardPresenter(instance, iDashboardPresenter());
      DashboardFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      DashboardFragment_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      DashboardFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      DashboardFragment_MembersInjector.injectPermissionHandler(instance, PermissionModule_ProvidePermissionHandlerFactory.providePermissionHandler(appComponentImpl.permissionModule));
      DashboardFragment_MembersInjector.injectNetworkManager(instance, networkManager());
      return instance;
    }
  }

  // Pairs each dashboard fragment with a new DashboardModule.
  private static final class DashboardFragmentSubcomponentFactory implements FragmentModule_BindDashboardFragment.DashboardFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DashboardFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindDashboardFragment.DashboardFragmentSubcomponent create(
        DashboardFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DashboardFragmentSubcomponentImpl(appComponentImpl, new DashboardModule(), instance);
    }
  }

  // The custom login screen receives only the android injector.
  private static final class CustomLoginFragmentSubcomponentImpl implements FragmentModule_BindCustomLoginFragment.CustomLoginFragmentSubcomponent {
    private final CustomLoginFragmentSubcomponentImpl customLoginFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private CustomLoginFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        CustomLoginFragment instanceParam) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(CustomLoginFragment instance) {
      injectCustomLoginFragment(instance);
    }

    private CustomLoginFragment injectCustomLoginFragment(CustomLoginFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for the custom login screen.
  private static final class CustomLoginFragmentSubcomponentFactory implements FragmentModule_BindCustomLoginFragment.CustomLoginFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private CustomLoginFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindCustomLoginFragment.CustomLoginFragmentSubcomponent create(
        CustomLoginFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CustomLoginFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Gives CrashReportActivity an entry in the injector map without setting anything on it.
  private static final class CrashReportActivitySubcomponentImpl implements ActivityModule_BindCrashReportActivity.CrashReportActivitySubcomponent {
    private final CrashReportActivitySubcomponentImpl crashReportActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private CrashReportActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        CrashReportActivity instanceParam) {
      this.appComponentImpl = appComponentImpl;

    }

    // The activity has no injected members.
    @Override
    public void inject(CrashReportActivity instance) {
    }
  }

  // Creates the crash report subcomponent after a null check.
  private static final class CrashReportActivitySubcomponentFactory implements ActivityModule_BindCrashReportActivity.CrashReportActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private CrashReportActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_BindCrashReportActivity.CrashReportActivitySubcomponent create(
        CrashReportActivity instance) {
      Preconditions.checkNotNull(instance);
      return new CrashReportActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  // The changelog dialog receives only its android injector.
  private static final class ChangelogDialogSubcomponentImpl implements DialogModule_BindChangelogDialog.ChangelogDialogSubcomponent {
    private final ChangelogDialogSubcomponentImpl changelogDialogSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private ChangelogDialogSubcomponentImpl(AppComponentImpl appComponentImpl,
        ChangelogDialog instanceParam) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(ChangelogDialog instance) {
      injectChangelogDialog(instance);
    }

    private ChangelogDialog injectChangelogDialog(ChangelogDialog instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for changelog dialogs.
  private static final class ChangelogDialogSubcomponentFactory implements DialogModule_BindChangelogDialog.ChangelogDialogSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private ChangelogDialogSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public DialogModule_BindChangelogDialog.ChangelogDialogSubcomponent create(ChangelogDialog instance) {
      Preconditions.checkNotNull(instance);
      return new ChangelogDialogSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // The app update receiver gets preferences of three kinds, tracking, WorkManager and the
  // signature update scheduler.
  private static final class AppUpdateReceiverSubcomponentImpl implements ReceiverModule_BindAppUpdateReceiver.AppUpdateReceiverSubcomponent {
    private final AppUpdateReceiverSubcomponentImpl appUpdateReceiverSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private AppUpdateReceiverSubcomponentImpl(AppComponentImpl appComponentImpl,
        AppUpdateReceiver instanceParam) {
      this.appComponentImpl = appComponentImpl;

    }

    private TrackingInteractor trackingInteractor() {
      return new TrackingInteractor(appComponentImpl.application, appComponentImpl.securePreferences());
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    /**
     * The scheduler and the WorkManager field each get their own WorkManager provider call.
     */
    private SchedulerPeriodicSignaturesUpdate schedulerPeriodicSignaturesUpdate() {
      return new SchedulerPeriodicSignaturesUpdate(scanPreferences(), appComponentImpl.workManager());
    }

    @Override
    public void inject(AppUpdateReceiver instance) {
      injectAppUpdateReceiver(instance);
    }

    /**
     * Sets six members. Secure preferences are requested here, inside tracking, and again for the
     * field.
     */
    private AppUpdateReceiver injectAppUpdateReceiver(AppUpdateReceiver instance) {
      AppUpdateReceiver_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      AppUpdateReceiver_MembersInjector.injectTrackInteractor(instance, trackingInteractor());
      AppUpdateReceiver_MembersInjector.injectAntiTheftPreferences(instance, appComponentImpl.antiTheftPreferences());
      AppUpdateReceiver_MembersInjector.injectRemotePreferences(instance, appComponentImpl.remotePreferences());
      AppUpdateReceiver_MembersInjector.injectWorkManager(instance, appComponentImpl.workManager());
      AppUpdateReceiver_MembersInjector.injectSchedulerPeriodicSignaturesUpdate(instance, schedulerPeriodicSignaturesUpdate());
      return instance;
    }
  }

  // Creates the app update receiver subcomponent.
  private static final class AppUpdateReceiverSubcomponentFactory implements ReceiverModule_BindAppUpdateReceiver.AppUpdateReceiverSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private AppUpdateReceiverSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ReceiverModule_BindAppUpdateReceiver.AppUpdateReceiverSubcomponent create(
        AppUpdateReceiver instance) {
      Preconditions.checkNotNull(instance);
      return new AppUpdateReceiverSubcomponentImpl(appComponentImpl, instance);
    }
  }


  // Root of the graph. It holds the Application, the thirteen modules and the 46 factory
  // providers, injects the App, and offers the private accessors that every subcomponent calls
  // through its appComponentImpl reference.
  private static final class AppComponentImpl implements AppComponent {
    /**
     * The provider fields are assigned only in initialize and read only when the injector map is
     * built. They cannot be final, because Java allows a final field to be set only in a
     * constructor or initializer, not in a method the constructor calls.
     */
    private Provider<ReceiverModule_BindAppUpdateReceiver.AppUpdateReceiverSubcomponent.Factory> appUpdateReceiverSubcomponentFactoryProvider;

    private Provider<DialogModule_BindChangelogDialog.ChangelogDialogSubcomponent.Factory> changelogDialogSubcomponentFactoryProvider;

    private Provider<ActivityModule_BindCrashReportActivity.CrashReportActivitySubcomponent.Factory> crashReportActivitySubcomponentFactoryProvider;

    private Provider<FragmentModule_BindCustomLoginFragment.CustomLoginFragmentSubcomponent.Factory> customLoginFragmentSubcomponentFactoryProvider;

    private Provider<FragmentModule_BindDashboardFragment.DashboardFragmentSubcomponent.Factory> dashboardFragmentSubcomponentFactoryProvider;

    private Provider<FragmentModule_BindDebugAuthenticationFragment.DebugAuthenticationFragmentSubcomponent.Factory> debugAuthenticationFragmentSubcomponentFactoryProvider;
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

        private Provider<ActivityModule_BindScanResultActivity.ScanResultActivitySubcomponent.Factory>
                scanResultActivitySubcomponentFactoryProvider;

        private Provider<DialogModule_BindMiiDialog.MiiDialogSubcomponent.Factory>
                miiDialogSubcomponentFactoryProvider;

        private Provider<ActivityModule_BindRootActivity.RootActivitySubcomponent.Factory>
                rootActivitySubcomponentFactoryProvider;

        private Provider<ActivityModule_BindOnboardingActivity.OnboardingActivitySubcomponent.Factory>
                onboardingActivitySubcomponentFactoryProvider;

        private Provider<ActivityModule_BindLauncherActivity.LauncherActivitySubcomponent.Factory>
                launcherActivitySubcomponentFactoryProvider;

        private Provider<FragmentModule_BindDebugOverviewFragment.DebugOverviewFragmentSubcomponent.Factory>
                debugOverviewFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindIgnoreListFragment.IgnoreListFragmentSubcomponent.Factory>
                ignoreListFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindInfectionListFragment.InfectionListFragmentSubcomponent.Factory>
                infectionListFragmentSubcomponentFactoryProvider;

        private Provider<FragmentModule_BindDeleteAccountFragment.DeleteAccountFragmentSubcomponent.Factory>
                deleteAccountFragmentSubcomponentFactoryProvider;

        private Provider<ReceiverModule_BindRestartServiceReceiver.RestartServiceReceiverSubcomponent.Factory>
                restartServiceReceiverSubcomponentFactoryProvider;

        private Provider<ReceiverModule_BindPackageModifiedBroadcastReceiver.PackageModifiedBroadcastReceiverSubcomponent.Factory>
                packageModifiedBroadcastReceiverSubcomponentFactoryProvider;

        private Provider<DialogModule_BindRegistrationDialog.RegistrationDialogSubcomponent.Factory>
                registrationDialogSubcomponentFactoryProvider;

        private Provider<DialogModule_BindEndUserLicenseAgreementDialog.EndUserLicenseAgreementDialogSubcomponent.Factory>
                endUserLicenseAgreementDialogSubcomponentFactoryProvider;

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
         * The Application from which every preference, system service and module-provided object
         * below is built.
         */
        private final Application application;

        private final AndroidModule androidModule;

        private final AssetsModule assetsModule;

        private final AppModule appModule;

        private final PreferencesModule preferencesModule;

        private final CrashReportModule crashReportModule;

        private final UpdateManagerModule updateManagerModule;

        private final ContextServiceModule contextServiceModule;

        private final DatabaseModule databaseModule;

        /**
         * Shared with the subcomponents, which pass it to the static provider each time they need
         * a permission handler.
         */
        private final PermissionModule permissionModule;

        private final AntiTheftModule antiTheftModule;

        private final RemoteApiModule remoteApiModule;

        private final WebProtectionModule webProtectionModule;

        private final AppControlModule appControlModule;

        /**
         * The anonymous providers in initialize read this field to hand the outer component to
         * each new factory.
         */
        private final AppComponentImpl appComponentImpl = this;

        /**
         * Stores the modules first and calls initialize last. Every field that the providers or
         * accessors read is therefore set before any provider exists.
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
            initialize(appControlModuleParam, appModuleParam, contextServiceModuleParam, androidModuleParam, databaseModuleParam, assetsModuleParam, crashReportModuleParam, updateManagerModuleParam, preferencesModuleParam, remoteApiModuleParam, antiTheftModuleParam, webProtectionModuleParam, permissionModuleParam, applicationParam);
        }

        /**
         * The one injection entry point on the component itself. Everything else is reached
         * through the android injector set on the App.
         */
        @Override
        public void inject(App arg0) {
            injectApp(arg0);
        }

        /**
         * The crash reporting interactor comes from CrashReportModule with no other inputs.
         */
        private SentryInteractor sentryInteractor() {
            return CrashReportModule_ProvideSentryInteractorFactory.provideSentryInteractor(crashReportModule);
        }

        /**
         * Sets seven members on the App. The sideLoadScan set here and the one inside the feature
         * toggle interactor are two different SideLoadScan objects.
         */
        private App injectApp(App instance) {
            DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            App_MembersInjector.injectCorePreferences(instance, corePreferences());
            App_MembersInjector.injectSideLoadScan(instance, sideLoadScan());
            App_MembersInjector.injectSecurePreferences(instance, securePreferences());
            App_MembersInjector.injectFeatureToggleInteractor(instance, featureToggleInteractor());
            App_MembersInjector.injectWorkManager(instance, workManager());
            App_MembersInjector.injectSentryInteractor(instance, sentryInteractor());
            return instance;
        }

        /**
         * Rebuilt on every call with 46 entries, one per injectable class, each mapped to a
         * provider whose get returns a new factory. The capacity hint of 46 matches the number of
         * put calls. Adding a class means adding a put here, a field, and an assignment in
         * initialize.
         */
        private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            return MapBuilder.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>newMapBuilder(46).put(ChangelogDialog.class, (Provider) changelogDialogSubcomponentFactoryProvider).put(RegistrationDialog.class, (Provider) registrationDialogSubcomponentFactoryProvider).put(LoginDialog.class, (Provider) loginDialogSubcomponentFactoryProvider).put(EndUserLicenseAgreementDialog.class, (Provider) endUserLicenseAgreementDialogSubcomponentFactoryProvider).put(DashboardFragment.class, (Provider) dashboardFragmentSubcomponentFactoryProvider).put(DebugModeFragment.class, (Provider) debugModeFragmentSubcomponentFactoryProvider).put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider).put(SubSettingsSignatureUpdateFragment.class, (Provider) subSettingsSignatureUpdateFragmentSubcomponentFactoryProvider).put(SubSettingsAppControlPINFragment.class, (Provider) subSettingsAppControlPINFragmentSubcomponentFactoryProvider).put(SubSettingsAppControlSecurityQuestionFragment.class, (Provider) subSettingsAppControlSecurityQuestionFragmentSubcomponentFactoryProvider).put(SubSettingsAppControlRecoveryEmailFragment.class, (Provider) subSettingsAppControlRecoveryEmailFragmentSubcomponentFactoryProvider).put(SubSettingsScanTypeFragment.class, (Provider) subSettingsScanTypeFragmentSubcomponentFactoryProvider).put(SubSettingsPeriodicScanFragment.class, (Provider) subSettingsPeriodicScanFragmentSubcomponentFactoryProvider).put(SubSettingsAccountFragment.class, (Provider) subSettingsAccountFragmentSubcomponentFactoryProvider).put(LegalAgreementFragment.class, (Provider) legalAgreementFragmentSubcomponentFactoryProvider).put(LoginTypeSelectionFragment.class, (Provider) loginTypeSelectionFragmentSubcomponentFactoryProvider).put(DependencyLicenseFragment.class, (Provider) dependencyLicenseFragmentSubcomponentFactoryProvider).put(InformationFragment.class, (Provider) informationFragmentSubcomponentFactoryProvider).put(SetupFragment.class, (Provider) setupFragmentSubcomponentFactoryProvider).put(PurchaseFragment.class, (Provider) purchaseFragmentSubcomponentFactoryProvider).put(CustomLoginFragment.class, (Provider) customLoginFragmentSubcomponentFactoryProvider).put(SideLoadFragment.class, (Provider) sideLoadFragmentSubcomponentFactoryProvider).put(DeleteAccountFragment.class, (Provider) deleteAccountFragmentSubcomponentFactoryProvider).put(InfectionListFragment.class, (Provider) infectionListFragmentSubcomponentFactoryProvider).put(IgnoreListFragment.class, (Provider) ignoreListFragmentSubcomponentFactoryProvider).put(DebugOverviewFragment.class, (Provider) debugOverviewFragmentSubcomponentFactoryProvider).put(DebugAuthenticationFragment.class, (Provider) debugAuthenticationFragmentSubcomponentFactoryProvider).put(LauncherActivity.class, (Provider) launcherActivitySubcomponentFactoryProvider).put(OnboardingActivity.class, (Provider) onboardingActivitySubcomponentFactoryProvider).put(RootActivity.class, (Provider) rootActivitySubcomponentFactoryProvider).put(CrashReportActivity.class, (Provider) crashReportActivitySubcomponentFactoryProvider).put(SideLoadActivity.class, (Provider) sideLoadActivitySubcomponentFactoryProvider).put(ScanResultActivity.class, (Provider) scanResultActivitySubcomponentFactoryProvider).put(MiiDialog.class, (Provider) miiDialogSubcomponentFactoryProvider).put(WatcherService.class, (Provider) watcherServiceSubcomponentFactoryProvider).put(FireBaseService.class, (Provider) fireBaseServiceSubcomponentFactoryProvider).put(NotificationActionService.class, (Provider) notificationActionServiceSubcomponentFactoryProvider).put(LicenseCheckWorker.class, (Provider) licenseCheckWorkerSubcomponentFactoryProvider).put(WatchDogWorker.class, (Provider) watchDogWorkerSubcomponentFactoryProvider).put(SendSettingsWorker.class, (Provider) sendSettingsWorkerSubcomponentFactoryProvider).put(SendDeviceInfoWorker.class, (Provider) sendDeviceInfoWorkerSubcomponentFactoryProvider).put(RequestSettingsWorker.class, (Provider) requestSettingsWorkerSubcomponentFactoryProvider).put(SignaturesUpdateWorker.class, (Provider) signaturesUpdateWorkerSubcomponentFactoryProvider).put(PackageModifiedBroadcastReceiver.class, (Provider) packageModifiedBroadcastReceiverSubcomponentFactoryProvider).put(RestartServiceReceiver.class, (Provider) restartServiceReceiverSubcomponentFactoryProvider).put(AppUpdateReceiver.class, (Provider) appUpdateReceiverSubcomponentFactoryProvider).build();
        }

        /**
         * Each call builds a new injector over a new map. dagger.android looks up the instance's
         * class in it and throws IllegalArgumentException when no factory is registered for that
         * class.
         */
        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
        }

        /**
         * A new SideLoadScan over the Application on every call.
         */
        private SideLoadScan sideLoadScan() {
            return new SideLoadScan(application);
        }

        private AssetManager assetManager() {
            return AndroidModule_ProvideAssetManagerFactory.provideAssetManager(androidModule, application);
        }

        /**
         * Wraps the AssetManager from AndroidModule. Changelogs, feature toggles and dependency
         * reports all read assets through readers built this way.
         */
        private AssetFileReader assetFileReader() {
            return new AssetFileReader(assetManager());
        }

        /**
         * The plain shared preferences from AppModule. They feed the feature toggle interactor and
         * the preferences migrator.
         */
        private SharedPreferences sharedPreferences() {
            return AppModule_ProvideSharedPreferencesFactory.provideSharedPreferences(appModule, application);
        }

        /**
         * Requested from PreferencesModule on every call. Whether the same store object comes back
         * is decided in the module.
         */
        private SecurePreferences securePreferences() {
            return PreferencesModule_ProvideSecurePreferencesFactory.provideSecurePreferences(preferencesModule, application);
        }

        /**
         * Takes five inputs: an asset reader, Gson, plain and secure preferences, and a new
         * SideLoadScan. Each caller gets its own interactor.
         */
        private FeatureToggleInteractor featureToggleInteractor() {
            return new FeatureToggleInteractor(assetFileReader(), AssetsModule_ProvideGsonFactory.provideGson(assetsModule), sharedPreferences(), sideLoadScan(), securePreferences());
        }

        /**
         * A new CorePreferences per call. It is one of the most widely used objects in this graph.
         */
        private CorePreferences corePreferences() {
            return new CorePreferences(application);
        }

        private WorkManager workManager() {
            return AndroidModule_ProvideWorkManagerFactory.provideWorkManager(androidModule, application);
        }

        private ContentResolver contentResolver() {
            return AndroidModule_ProvideContentResolverFactory.provideContentResolver(androidModule, application);
        }

        /**
         * AppModule derives this value from secure preferences. It is the first argument of every
         * ClientIdentifier.
         */
        private String namedString() {
            return AppModule_ProvideGuidFactory.provideGuid(appModule, securePreferences());
        }

        /**
         * The app version name from AppModule, taken from the Application. It is the second
         * ClientIdentifier argument.
         */
        private String namedString2() {
            return AppModule_ProvideAppVersionNameFactory.provideAppVersionName(appModule, application);
        }

        private Resources resources() {
            return AndroidModule_ProvideResourcesFactory.provideResources(androidModule, application);
        }

        /**
         * AndroidModule computes the locale from Resources on each call, so it is read when
         * requested and not when the component is built.
         */
        private Locale locale() {
            return AndroidModule_ProvideLocaleFactory.provideLocale(androidModule, resources());
        }

        /**
         * Combines a server selector from UpdateManagerModule, the locale and core preferences.
         * Every caller receives a freshly provided factory.
         */
        private UrlFactory urlFactory() {
            return UpdateManagerModule_ProvideUrlFactoryFactory.provideUrlFactory(
                    updateManagerModule, 
                    UpdateManagerModule_ProvideServerSelectorFactory.provideServerSelector(updateManagerModule), 
                    locale(), corePreferences());
        }

        /**
         * Each Retrofit is configured with a URL factory obtained separately for it.
         */
        private Retrofit namedRetrofit() {
            return UpdateManagerModule_ProvideRetrofitFactory.provideRetrofit(updateManagerModule, urlFactory());
        }

        /**
         * The V1 API gets its own Retrofit request.
         */
        private UpdateManagerApi updateManagerApi() {
            return UpdateManagerModule_ProvideUpdateManagerApiFactory.provideUpdateManagerApi(updateManagerModule, namedRetrofit());
        }

        /**
         * The V2 API asks for a second Retrofit rather than sharing the V1 one.
         */
        private UpdateManagerApiV2 updateManagerApiV2() {
            return UpdateManagerModule_ProvideUpdateManagerApiV2Factory.provideUpdateManagerApiV2(updateManagerModule, namedRetrofit());
        }

        /**
         * One gateway request calls urlFactory three times, once in each of the two Retrofit
         * provisions and once directly, and with it locale, resources and core preferences three
         * times each.
         */
        private UpdateManagerGateway updateManagerGateway() {
            return UpdateManagerModule_ProvideUpdateManagerGatewayFactory.provideUpdateManagerGateway(updateManagerModule, updateManagerApi(), updateManagerApiV2(), urlFactory());
        }

        /**
         * Service over the gateway. It is the top of the update manager chain that login,
         * information and account deletion use.
         */
        private UpdateManagerService updateManagerService() {
            return UpdateManagerModule_ProvideUpdateManagerServiceFactory.provideUpdateManagerService(updateManagerModule, updateManagerGateway());
        }

        /**
         * The system PackageManager from ContextServiceModule. It feeds both package manager
         * wrappers in this class.
         */
        private PackageManager packageManager() {
            return ContextServiceModule_ProvidePackageManagerFactory.providePackageManager(contextServiceModule, application);
        }

        /**
         * The infection screens and the DAO go through this provider. Any single-instance
         * behaviour would live in DatabaseModule.
         */
        private AppRoomDatabase appRoomDatabase() {
            return DatabaseModule_ProvideAppRoomDatabaseFactory.provideAppRoomDatabase(databaseModule, application);
        }

        private InfectionDao infectionDao() {
            return DatabaseModule_ProvideInfectionDaoFactory.provideInfectionDao(databaseModule, appRoomDatabase());
        }

        /**
         * Built as Room database, then DAO, then repository, with the Application passed
         * alongside.
         */
        private InfectionsRepository infectionsRepository() {
            return DatabaseModule_ProvideInfectionsRepositoryFactory.provideInfectionsRepository(databaseModule, application, infectionDao());
        }

        /**
         * Combines plain and secure preferences for migration between the two stores, as the
         * module provides it.
         */
        private PreferencesMigrator preferencesMigrator() {
            return PreferencesModule_ProvidePreferencesMigratorFactory.providePreferencesMigrator(preferencesModule, sharedPreferences(), securePreferences());
        }

        private ConnectivityManager connectivityManager() {
            return ContextServiceModule_ProvideConnectivityManagerFactory.provideConnectivityManager(contextServiceModule, application);
        }

        private IkarusWrapperPreferences ikarusWrapperPreferences() {
            return PreferencesModule_ProvideIkarusWrapperPreferencesFactory.provideIkarusWrapperPreferences(preferencesModule, application);
        }

        private AntiTheftPreferences antiTheftPreferences() {
            return AntiTheftModule_ProvideAntiTheftPreferencesFactory.provideAntiTheftPreferences(antiTheftModule, application);
        }

        /**
         * A new RemotePreferences per call. Policy handlers, remote repositories and profile
         * handlers each take their own.
         */
        private RemotePreferences remotePreferences() {
            return new RemotePreferences(application);
        }

        /**
         * Remote repository over a new RemotePreferences, from RemoteApiModule.
         */
        private RemoteRepository remoteRepository() {
            return RemoteApiModule_ProvideRemoteRepositoryFactory.provideRemoteRepository(remoteApiModule, remotePreferences());
        }

        private WebProtectionPreferences webProtectionPreferences() {
            return WebProtectionModule_ProvideWebProtectionPreferencesFactory.provideWebProtectionPreferences(webProtectionModule, application);
        }

        private AppControlPreferences appControlPreferences() {
            return AppControlModule_ProvideAppControlPreferencesFactory.provideAppControlPreferences(appControlModule, application);
        }

        private ManagedAppControlDatabase managedAppControlDatabase() {
            return AppControlModule_ProvideManagedAppControlDatabaseFactory.provideManagedAppControlDatabase(appControlModule, application);
        }

        /**
         * The SIM card handler comes from AntiTheftModule and is built from the Application.
         */
        private SimCardHandler simCardHandler() {
            return AntiTheftModule_ProvideSimCardHandlerFactory.provideSimCardHandler(antiTheftModule, application);
        }

        private AppUpdateManager appUpdateManager() {
            return AndroidModule_ProvideAppUpdateManagerFactory.provideAppUpdateManager(androidModule, application);
        }

        private LocationManager locationManager() {
            return ContextServiceModule_ProvideLocationManagerFactory.provideLocationManager(contextServiceModule, application);
        }

        /**
         * Unlike its neighbours, this calls the module's instance method directly and not a static
         * provider helper.
         */
        private AntiTheftDataBase antiTheftDataBase() {
            return antiTheftModule.provideAntiTheftDataBase(application);
        }

        private DevicePolicyManager devicePolicyManager() {
            return ContextServiceModule_ProvideDevicePolicyManagerFactory.provideDevicePolicyManager(contextServiceModule, application);
        }

        /**
         * The mapper takes a permission group extractor from PermissionModule.
         */
        private AppItemMapper appItemMapper() {
            return AppControlModule_ProvideAppItemMapperFactory.provideAppItemMapper(appControlModule, PermissionModule_ProvidePermissionGroupExtractorFactory.providePermissionGroupExtractor(permissionModule));
        }

        /**
         * Shares its name with the subcomponents' androidPackageManager methods but returns the
         * permissions library's type. Only packageInteractor uses it.
         */
        private de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager androidPackageManager() {
            return PermissionModule_ProvideAndroidPackageManagerFactory.provideAndroidPackageManager(permissionModule, packageManager());
        }

        /**
         * Takes five inputs: an application info provider, the item mapper, the Application and
         * the permissions library wrapper over the system PackageManager.
         */
        private PackageInteractor packageInteractor() {
            return AppControlModule_ProvidePackageInteractorFactory.providePackageInteractor(appControlModule, PermissionModule_ProvideApplicationInfoProviderFactory.provideApplicationInfoProvider(permissionModule), appItemMapper(), application, androidPackageManager());
        }

        // Sets up the providers that create the subcomponent factories for dialogs, fragments,
        // activities, services, workers and receivers.
        private void initialize(final AppControlModule appControlModuleParam, final AppModule appModuleParam,
                final ContextServiceModule contextServiceModuleParam, final AndroidModule androidModuleParam,
                final DatabaseModule databaseModuleParam, final AssetsModule assetsModuleParam,
                final CrashReportModule crashReportModuleParam, final UpdateManagerModule updateManagerModuleParam,
                final PreferencesModule preferencesModuleParam, final RemoteApiModule remoteApiModuleParam,
                final AntiTheftModule antiTheftModuleParam, final WebProtectionModule webProtectionModuleParam,
                final PermissionModule permissionModuleParam, final Application applicationParam) {
            // Each provider captures only the outer component. The factories it returns reach the
            // modules through the component's fields.
            this.changelogDialogSubcomponentFactoryProvider = new Provider<DialogModule_BindChangelogDialog.ChangelogDialogSubcomponent.Factory>() {
                @Override
                public DialogModule_BindChangelogDialog.ChangelogDialogSubcomponent.Factory get() {
                    return new ChangelogDialogSubcomponentFactory(appComponentImpl);
                }
            };
            this.registrationDialogSubcomponentFactoryProvider = new Provider<DialogModule_BindRegistrationDialog.RegistrationDialogSubcomponent.Factory>() {
                @Override
                public DialogModule_BindRegistrationDialog.RegistrationDialogSubcomponent.Factory get() {
                    return new RegistrationDialogSubcomponentFactory(appComponentImpl);
                }
            };
            this.loginDialogSubcomponentFactoryProvider = new Provider<DialogModule_BindLoginDialog.LoginDialogSubcomponent.Factory>() {
                @Override
                public DialogModule_BindLoginDialog.LoginDialogSubcomponent.Factory get() {
                    return new LoginDialogSubcomponentFactory(appComponentImpl);
                }
            };
            this.endUserLicenseAgreementDialogSubcomponentFactoryProvider = new Provider<DialogModule_BindEndUserLicenseAgreementDialog.EndUserLicenseAgreementDialogSubcomponent.Factory>() {
                @Override
                public DialogModule_BindEndUserLicenseAgreementDialog.EndUserLicenseAgreementDialogSubcomponent.Factory get() {
                    return new EndUserLicenseAgreementDialogSubcomponentFactory(appComponentImpl);
                }
            };
            // The dashboard factory it returns adds a new DashboardModule for every fragment.
            this.dashboardFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDashboardFragment.DashboardFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDashboardFragment.DashboardFragmentSubcomponent.Factory get() {
                    return new DashboardFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.debugModeFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDebugModeFragment.DebugModeFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDebugModeFragment.DebugModeFragmentSubcomponent.Factory get() {
                    return new DebugModeFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.settingsFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Factory get() {
                    return new SettingsFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsSignatureUpdateFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsSignatureUpdateFragment.SubSettingsSignatureUpdateFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsSignatureUpdateFragment.SubSettingsSignatureUpdateFragmentSubcomponent.Factory get() {
                    return new SubSettingsSignatureUpdateFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsAppControlPINFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsAppControlPINFragment.SubSettingsAppControlPINFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsAppControlPINFragment.SubSettingsAppControlPINFragmentSubcomponent.Factory get() {
                    return new SubSettingsAppControlPINFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsAppControlSecurityQuestionFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment.SubSettingsAppControlSecurityQuestionFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment.SubSettingsAppControlSecurityQuestionFragmentSubcomponent.Factory get() {
                    return new SubSettingsAppControlSecurityQuestionFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsAppControlRecoveryEmailFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment.SubSettingsAppControlRecoveryEmailFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment.SubSettingsAppControlRecoveryEmailFragmentSubcomponent.Factory get() {
                    return new SubSettingsAppControlRecoveryEmailFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsScanTypeFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsScanTypeFragment.SubSettingsScanTypeFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsScanTypeFragment.SubSettingsScanTypeFragmentSubcomponent.Factory get() {
                    return new SubSettingsScanTypeFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.subSettingsPeriodicScanFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsPeriodicScanFragment.SubSettingsPeriodicScanFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsPeriodicScanFragment.SubSettingsPeriodicScanFragmentSubcomponent.Factory get() {
                    return new SubSettingsPeriodicScanFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            // The account factory it returns pairs every fragment with a new SettingsModule.
            this.subSettingsAccountFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSubSettingsAccountFragment.SubSettingsAccountFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSubSettingsAccountFragment.SubSettingsAccountFragmentSubcomponent.Factory get() {
                    return new SubSettingsAccountFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.legalAgreementFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindLegalAgreementFragment.LegalAgreementFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindLegalAgreementFragment.LegalAgreementFragmentSubcomponent.Factory get() {
                    return new LegalAgreementFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.loginTypeSelectionFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindLoginTypeSelectionFragment.LoginTypeSelectionFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindLoginTypeSelectionFragment.LoginTypeSelectionFragmentSubcomponent.Factory get() {
                    return new LoginTypeSelectionFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.dependencyLicenseFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDependencyLicenseFragment.DependencyLicenseFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDependencyLicenseFragment.DependencyLicenseFragmentSubcomponent.Factory get() {
                    return new DependencyLicenseFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.informationFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindInformationFragment.InformationFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindInformationFragment.InformationFragmentSubcomponent.Factory get() {
                    return new InformationFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.setupFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSetupFragment.SetupFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSetupFragment.SetupFragmentSubcomponent.Factory get() {
                    return new SetupFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.purchaseFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindPurchaseFragment.PurchaseFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindPurchaseFragment.PurchaseFragmentSubcomponent.Factory get() {
                    return new PurchaseFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.customLoginFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindCustomLoginFragment.CustomLoginFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindCustomLoginFragment.CustomLoginFragmentSubcomponent.Factory get() {
                    return new CustomLoginFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            // Each get returns a new side-load factory. Nothing is reused between lookups.
            this.sideLoadFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindSideLoadFragment.SideLoadFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindSideLoadFragment.SideLoadFragmentSubcomponent.Factory get() {
                    return new SideLoadFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.deleteAccountFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDeleteAccountFragment.DeleteAccountFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDeleteAccountFragment.DeleteAccountFragmentSubcomponent.Factory get() {
                    return new DeleteAccountFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.infectionListFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindInfectionListFragment.InfectionListFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindInfectionListFragment.InfectionListFragmentSubcomponent.Factory get() {
                    return new InfectionListFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.ignoreListFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindIgnoreListFragment.IgnoreListFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindIgnoreListFragment.IgnoreListFragmentSubcomponent.Factory get() {
                    return new IgnoreListFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.debugOverviewFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDebugOverviewFragment.DebugOverviewFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDebugOverviewFragment.DebugOverviewFragmentSubcomponent.Factory get() {
                    return new DebugOverviewFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.debugAuthenticationFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindDebugAuthenticationFragment.DebugAuthenticationFragmentSubcomponent.Factory>() {
                @Override
                public FragmentModule_BindDebugAuthenticationFragment.DebugAuthenticationFragmentSubcomponent.Factory get() {
                    return new DebugAuthenticationFragmentSubcomponentFactory(appComponentImpl);
                }
            };
            this.launcherActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindLauncherActivity.LauncherActivitySubcomponent.Factory>() {
                @Override
                public ActivityModule_BindLauncherActivity.LauncherActivitySubcomponent.Factory get() {
                    return new LauncherActivitySubcomponentFactory(appComponentImpl);
                }
            };
            this.onboardingActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindOnboardingActivity.OnboardingActivitySubcomponent.Factory>() {
                @Override
                public ActivityModule_BindOnboardingActivity.OnboardingActivitySubcomponent.Factory get() {
                    return new OnboardingActivitySubcomponentFactory(appComponentImpl);
                }
            };
            this.rootActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindRootActivity.RootActivitySubcomponent.Factory>() {
                @Override
                public ActivityModule_BindRootActivity.RootActivitySubcomponent.Factory get() {
                    return new RootActivitySubcomponentFactory(appComponentImpl);
                }
            };
            this.crashReportActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindCrashReportActivity.CrashReportActivitySubcomponent.Factory>() {
                @Override
                public ActivityModule_BindCrashReportActivity.CrashReportActivitySubcomponent.Factory get() {
                    return new CrashReportActivitySubcomponentFactory(appComponentImpl);
                }
            };
            this.sideLoadActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindSideLoadActivity.SideLoadActivitySubcomponent.Factory>() {
                @Override
                public ActivityModule_BindSideLoadActivity.SideLoadActivitySubcomponent.Factory get() {
                    return new SideLoadActivitySubcomponentFactory(appComponentImpl);
                }
            };
            this.scanResultActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindScanResultActivity.ScanResultActivitySubcomponent.Factory>() {
                @Override
                public ActivityModule_BindScanResultActivity.ScanResultActivitySubcomponent.Factory get() {
                    return new ScanResultActivitySubcomponentFactory(appComponentImpl);
                }
            };
            this.miiDialogSubcomponentFactoryProvider = new Provider<DialogModule_BindMiiDialog.MiiDialogSubcomponent.Factory>() {
                @Override
                public DialogModule_BindMiiDialog.MiiDialogSubcomponent.Factory get() {
                    return new MiiDialogSubcomponentFactory(appComponentImpl);
                }
            };
            // The same pattern covers services. The android injector obtains the watcher factory
            // through this provider.
            this.watcherServiceSubcomponentFactoryProvider = new Provider<ServiceModule_BindWatcherService.WatcherServiceSubcomponent.Factory>() {
                @Override
                public ServiceModule_BindWatcherService.WatcherServiceSubcomponent.Factory get() {
                    return new WatcherServiceSubcomponentFactory(appComponentImpl);
                }
            };
            this.fireBaseServiceSubcomponentFactoryProvider = new Provider<ServiceModule_BindFireBaseService.FireBaseServiceSubcomponent.Factory>() {
                @Override
                public ServiceModule_BindFireBaseService.FireBaseServiceSubcomponent.Factory get() {
                    return new FireBaseServiceSubcomponentFactory(appComponentImpl);
                }
            };
            this.notificationActionServiceSubcomponentFactoryProvider = new Provider<ServiceModule_BindNotificationActionService.NotificationActionServiceSubcomponent.Factory>() {
                @Override
                public ServiceModule_BindNotificationActionService.NotificationActionServiceSubcomponent.Factory get() {
                    return new NotificationActionServiceSubcomponentFactory(appComponentImpl);
                }
            };
            // Providers for the workers follow. Their subcomponents set only worker-specific
            // members.
            this.licenseCheckWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindLicenseCheckWorker.LicenseCheckWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindLicenseCheckWorker.LicenseCheckWorkerSubcomponent.Factory get() {
                    return new LicenseCheckWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            this.watchDogWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindWatchDogWorker.WatchDogWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindWatchDogWorker.WatchDogWorkerSubcomponent.Factory get() {
                    return new WatchDogWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            this.sendSettingsWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindSendSettingsWorker.SendSettingsWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindSendSettingsWorker.SendSettingsWorkerSubcomponent.Factory get() {
                    return new SendSettingsWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            this.sendDeviceInfoWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindSendDeviceInfoWorker.SendDeviceInfoWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindSendDeviceInfoWorker.SendDeviceInfoWorkerSubcomponent.Factory get() {
                    return new SendDeviceInfoWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            this.requestSettingsWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindRequestSettingsWorker.RequestSettingsWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindRequestSettingsWorker.RequestSettingsWorkerSubcomponent.Factory get() {
                    return new RequestSettingsWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            this.signaturesUpdateWorkerSubcomponentFactoryProvider = new Provider<WorkerModule_BindSignaturesUpdateWorker.SignaturesUpdateWorkerSubcomponent.Factory>() {
                @Override
                public WorkerModule_BindSignaturesUpdateWorker.SignaturesUpdateWorkerSubcomponent.Factory get() {
                    return new SignaturesUpdateWorkerSubcomponentFactory(appComponentImpl);
                }
            };
            this.packageModifiedBroadcastReceiverSubcomponentFactoryProvider = new Provider<ReceiverModule_BindPackageModifiedBroadcastReceiver.PackageModifiedBroadcastReceiverSubcomponent.Factory>() {
                @Override
                public ReceiverModule_BindPackageModifiedBroadcastReceiver.PackageModifiedBroadcastReceiverSubcomponent.Factory get() {
                    return new PackageModifiedBroadcastReceiverSubcomponentFactory(appComponentImpl);
                }
            };
            this.restartServiceReceiverSubcomponentFactoryProvider = new Provider<ReceiverModule_BindRestartServiceReceiver.RestartServiceReceiverSubcomponent.Factory>() {
                @Override
                public ReceiverModule_BindRestartServiceReceiver.RestartServiceReceiverSubcomponent.Factory get() {
                    return new RestartServiceReceiverSubcomponentFactory(appComponentImpl);
                }
            };
            // The last of the 46 assignments. After it the constructor returns and injection can
            // begin.
            this.appUpdateReceiverSubcomponentFactoryProvider = new Provider<ReceiverModule_BindAppUpdateReceiver.AppUpdateReceiverSubcomponent.Factory>() {
                @Override
                public ReceiverModule_BindAppUpdateReceiver.AppUpdateReceiverSubcomponent.Factory get() {
                    return new AppUpdateReceiverSubcomponentFactory(appComponentImpl);
                }
            };
        }
  }
}
