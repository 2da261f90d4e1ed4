package de.melteza.mobilesecurity.di.modules;

import android.app.Application;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;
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
import de.melteza.mobilesecurity.launcher.tracking.TrackingInteractor;
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter;
import de.melteza.mobilesecurity.receiver.AppUpdateReceiver;
import de.melteza.mobilesecurity.receiver.AppUpdateReceiver_MembersInjector;
import de.melteza.mobilesecurity.scan.ScanInteractor;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.scan.ScanReportHandler;
import de.melteza.mobilesecurity.scan.signatures.SchedulerPeriodicSignaturesUpdate;
import de.melteza.mobilesecurity.util.AndroidPackageManager;
import de.melteza.mobilesecurity.util.connectivity.NetworkManager;

public final class DaggerAppComponent {

  /**
   * Builds and injects one DebugModeFragment. The factory creates one per fragment, each with its
   * own DebugModeModule. None of the bindings here are scoped, so every helper call below builds a
   * new object.
   */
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

    private RemotePreferences remotePreferences() {
      return new RemotePreferences(appComponentImpl.application);
    }

    private DebugModeInteractor debugModeInteractor() {
      // scanPreferences() and remotePreferences() are called again from here. The interactor
      // therefore holds different ScanPreferences and RemotePreferences objects than the fragment
      // receives on its own fields. Any state kept inside those objects is not shared between the
      // fragment and its presenter.
      return DebugModeModule_ProvideDebugModeInteractorFactory.provideDebugModeInteractor(debugModeModule, appComponentImpl.application, scanPreferences(), appComponentImpl.securePreferences(), remotePreferences(), appComponentImpl.ikarusWrapperPreferences());
    }

    private DebugModeContract.Presenter presenter() {
      // A new view, interactor and presenter are built on every call. presenter() is only reached
      // once per inject(), so each injection gets exactly one presenter chain.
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
     * Fills the fragment's fields in a fixed order. The android injector comes first, then the
     * presenter, whose graph is built on the spot. Every remaining preference object is newly
     * constructed, apart from those handed out by appComponentImpl.
     */
    private DebugModeFragment injectDebugModeFragment(DebugModeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      DebugModeFragment_MembersInjector.injectPresenter(instance, presenter());
      DebugModeFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      // This is a new ScanPreferences, not the one passed into the interactor at presenter().
      DebugModeFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      DebugModeFragment_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      // This is a new RemotePreferences, separate from the one the presenter's interactor holds.
      DebugModeFragment_MembersInjector.injectRemotePreferences(instance, remotePreferences());
      DebugModeFragment_MembersInjector.injectAntiTheftPreferences(instance, appComponentImpl.antiTheftPreferences());
      DebugModeFragment_MembersInjector.injectMdmWorkerStarter(instance, mdmWorkerStarter());
      return instance;
    }
  }

  private static final class DebugModeFragmentSubcomponentFactory implements FragmentModule_BindDebugModeFragment.DebugModeFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DebugModeFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindDebugModeFragment.DebugModeFragmentSubcomponent create(
        DebugModeFragment instance) {
      // A null fragment fails here with a NullPointerException, before any module or subcomponent
      // is created.
      Preconditions.checkNotNull(instance);
      // A new DebugModeModule is made for every fragment instance. Module state is never shared
      // between two DebugModeFragments.
      return new DebugModeFragmentSubcomponentImpl(appComponentImpl, new DebugModeModule(), instance);
    }
  }

  private static final class DebugAuthenticationFragmentSubcomponentImpl implements FragmentModule_BindDebugAuthenticationFragment.DebugAuthenticationFragmentSubcomponent {
    private final DebugAuthenticationFragmentSubcomponentImpl debugAuthenticationFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The fragment argument is not stored, because injection only needs the app component's
     * bindings.
     */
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

  /**
   * Builds and injects one DashboardFragment. The presenter graph is assembled from new, unscoped
   * objects. DashboardInteractor and ChangelogFilter are constructed directly, with no provider.
   */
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

    /**
     * Each call builds a new ScanPreferences and a new ScanReportHandler. The handler in turn
     * builds a new AndroidPackageManager around the app component's package manager.
     */
    private ScanInteractor scanInteractor() {
      return new ScanInteractor(scanPreferences(), scanReportHandler(), appComponentImpl.infectionsRepository());
    }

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
      // The changelog reader, changelog preferences and PreferenceMigrator are new for each call.
      // appComponentImpl.preferencesMigrator() comes from the app component.
      return new AppUpdateInteractor(changelogReader(), changelogPreferences(), preferenceMigrator(), appComponentImpl.preferencesMigrator());
    }

    private MdmWorkerStarter mdmWorkerStarter() {
      return new MdmWorkerStarter(appComponentImpl.application);
    }

    private IDashboardPresenter iDashboardPresenter() {
      // This builds the whole presenter graph: view, scan, dashboard, update and MDM parts. It is
      // evaluated once per inject().
      return DashboardModule_ProvideIDashboardPresenterFactory.provideIDashboardPresenter(dashboardModule, iDashboardView(), scanInteractor(), new DashboardInteractor(), appUpdateInteractor(), mdmWorkerStarter());
    }

    private NetworkManager networkManager() {
      return new NetworkManager(appComponentImpl.connectivityManager());
    }

    @Override
    public void inject(DashboardFragment instance) {
      injectDashboardFragment(instance);
    }

    private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      DashboardFragment_MembersInjector.injectDashboardPresenter(instance, iDashboardPresenter());
      DashboardFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      DashboardFragment_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      // This ScanPreferences is separate from the one inside the presenter's ScanInteractor.
      DashboardFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      // The permission handler is produced from the app component's single PermissionModule
      // instance, not from a module created per fragment.
      DashboardFragment_MembersInjector.injectPermissionHandler(instance, PermissionModule_ProvidePermissionHandlerFactory.providePermissionHandler(appComponentImpl.permissionModule));
      // Each injection wraps the app's connectivity manager in a new NetworkManager.
      DashboardFragment_MembersInjector.injectNetworkManager(instance, networkManager());
      return instance;
    }
  }

  private static final class DashboardFragmentSubcomponentFactory implements FragmentModule_BindDashboardFragment.DashboardFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DashboardFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindDashboardFragment.DashboardFragmentSubcomponent create(
        DashboardFragment instance) {
      Preconditions.checkNotNull(instance);
      // A new DashboardModule is made for each fragment. A null fragment throws before it is
      // created.
      return new DashboardFragmentSubcomponentImpl(appComponentImpl, new DashboardModule(), instance);
    }
  }

  private static final class CustomLoginFragmentSubcomponentImpl implements FragmentModule_BindCustomLoginFragment.CustomLoginFragmentSubcomponent {
    private final CustomLoginFragmentSubcomponentImpl customLoginFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The fragment argument is not kept. Only the android injector is injected.
     */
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

  private static final class CustomLoginFragmentSubcomponentFactory implements FragmentModule_BindCustomLoginFragment.CustomLoginFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private CustomLoginFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindCustomLoginFragment.CustomLoginFragmentSubcomponent create(
        CustomLoginFragment instance) {
      // A null fragment throws a NullPointerException here.
      Preconditions.checkNotNull(instance);
      return new CustomLoginFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class CrashReportActivitySubcomponentImpl implements ActivityModule_BindCrashReportActivity.CrashReportActivitySubcomponent {
    private final CrashReportActivitySubcomponentImpl crashReportActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The activity argument is not kept, and inject() below leaves the activity untouched.
     */
    private CrashReportActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        CrashReportActivity instanceParam) {
      this.appComponentImpl = appComponentImpl;

    }

    // The activity has no injected members.
    @Override
    public void inject(CrashReportActivity instance) {
    }
  }

  private static final class CrashReportActivitySubcomponentFactory implements ActivityModule_BindCrashReportActivity.CrashReportActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private CrashReportActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_BindCrashReportActivity.CrashReportActivitySubcomponent create(
        CrashReportActivity instance) {
      // A null activity throws a NullPointerException, even though injection itself does nothing.
      Preconditions.checkNotNull(instance);
      return new CrashReportActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class ChangelogDialogSubcomponentImpl implements DialogModule_BindChangelogDialog.ChangelogDialogSubcomponent {
    private final ChangelogDialogSubcomponentImpl changelogDialogSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The dialog argument is not kept. Only the android injector is set, through the AppCompat
     * dialog injector rather than the fragment one.
     */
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

  private static final class ChangelogDialogSubcomponentFactory implements DialogModule_BindChangelogDialog.ChangelogDialogSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private ChangelogDialogSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public DialogModule_BindChangelogDialog.ChangelogDialogSubcomponent create(ChangelogDialog instance) {
      // A null dialog throws a NullPointerException here.
      Preconditions.checkNotNull(instance);
      return new ChangelogDialogSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Collects the Application, which is the only value the caller has to supply. All modules are
   * created by build().
   */
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // A null Application is rejected at once with a NullPointerException, so a builder can never
      // hold an explicit null.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application() was never called. This keeps every
      // AppComponentImpl from starting without an Application.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Every module is created new here. Each build() call therefore yields an independent
      // component with its own module instances.
      return new AppComponentImpl(new AppControlModule(), new AppModule(), new ContextServiceModule(), new AndroidModule(), new DatabaseModule(), new AssetsModule(), new CrashReportModule(), new UpdateManagerModule(), new PreferencesModule(), new RemoteApiModule(), new AntiTheftModule(), new WebProtectionModule(), new PermissionModule(), application);
    }
  }

  /**
   * Injects an AppUpdateReceiver. Unlike the fragments, no android injector is set on it.
   */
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

    private SchedulerPeriodicSignaturesUpdate schedulerPeriodicSignaturesUpdate() {
      // The scheduler gets its own new ScanPreferences, together with the app component's
      // WorkManager.
      return new SchedulerPeriodicSignaturesUpdate(scanPreferences(), appComponentImpl.workManager());
    }

    @Override
    public void inject(AppUpdateReceiver instance) {
      injectAppUpdateReceiver(instance);
    }

    /**
     * Apart from the tracking interactor and the signature-update scheduler, which are built here,
     * all values come from the app component.
     */
    private AppUpdateReceiver injectAppUpdateReceiver(AppUpdateReceiver instance) {
      AppUpdateReceiver_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      AppUpdateReceiver_MembersInjector.injectTrackInteractor(instance, trackingInteractor());
      AppUpdateReceiver_MembersInjector.injectAntiTheftPreferences(instance, appComponentImpl.antiTheftPreferences());
      // RemotePreferences is taken from the app component here. The fragment subcomponents
      // construct their own instead.
      AppUpdateReceiver_MembersInjector.injectRemotePreferences(instance, appComponentImpl.remotePreferences());
      // The same appComponentImpl.workManager() source feeds both this field and the scheduler
      // built at schedulerPeriodicSignaturesUpdate().
      AppUpdateReceiver_MembersInjector.injectWorkManager(instance, appComponentImpl.workManager());
      AppUpdateReceiver_MembersInjector.injectSchedulerPeriodicSignaturesUpdate(instance, schedulerPeriodicSignaturesUpdate());
      return instance;
    }
  }

  private static final class AppUpdateReceiverSubcomponentFactory implements ReceiverModule_BindAppUpdateReceiver.AppUpdateReceiverSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private AppUpdateReceiverSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ReceiverModule_BindAppUpdateReceiver.AppUpdateReceiverSubcomponent create(
        AppUpdateReceiver instance) {
      // A null receiver throws a NullPointerException before the subcomponent is created.
      Preconditions.checkNotNull(instance);
      return new AppUpdateReceiverSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Root component holding the Application and the modules passed in by Builder. Subcomponents
   * reach shared bindings through this object.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * One provider per injectable Android type supplies its subcomponent factory, so that the
     * dispatching android injector can look up the factory matching an instance's class.
     */
    private Provider<ReceiverModule_BindAppUpdateReceiver.AppUpdateReceiverSubcomponent.Factory> appUpdateReceiverSubcomponentFactoryProvider;

    private Provider<DialogModule_BindChangelogDialog.ChangelogDialogSubcomponent.Factory> changelogDialogSubcomponentFactoryProvider;

    private Provider<ActivityModule_BindCrashReportActivity.CrashReportActivitySubcomponent.Factory> crashReportActivitySubcomponentFactoryProvider;

    private Provider<FragmentModule_BindCustomLoginFragment.CustomLoginFragmentSubcomponent.Factory> customLoginFragmentSubcomponentFactoryProvider;

    private Provider<FragmentModule_BindDashboardFragment.DashboardFragmentSubcomponent.Factory> dashboardFragmentSubcomponentFactoryProvider;

    private Provider<FragmentModule_BindDebugAuthenticationFragment.DebugAuthenticationFragmentSubcomponent.Factory> debugAuthenticationFragmentSubcomponentFactoryProvider;
  }
}
