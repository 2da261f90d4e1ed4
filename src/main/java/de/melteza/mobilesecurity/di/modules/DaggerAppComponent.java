package de.melteza.mobilesecurity.di.modules;

import android.app.Application;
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

public final class DaggerAppComponent {
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // A null Application fails here, at the moment it is set, and never reaches build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // This check fails build() when application(...) was never called, so every component has a
      // non-null Application that the subcomponents read through appComponentImpl.application.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Every module is created new on each build() call, so two components built from separate
      // builders share no module state. Changing this argument order has to match the
      // AppComponentImpl constructor.
      return new AppComponentImpl(new AppControlModule(), new AppModule(), new ContextServiceModule(), new AndroidModule(), new DatabaseModule(), new AssetsModule(), new CrashReportModule(), new UpdateManagerModule(), new PreferencesModule(), new RemoteApiModule(), new AntiTheftModule(), new WebProtectionModule(), new PermissionModule(), application);
    }
  }

  /**
   * This is the only way to get a component: the Builder class is private, and application(...)
   * has to be called before build().
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private static final class WatcherServiceSubcomponentImpl implements ServiceModule_BindWatcherService$WatcherServiceSubcomponent {
    /**
     * This reference to itself is never read in the code shown.
     */
    private final WatcherServiceSubcomponentImpl watcherServiceSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The instance being injected is only checked for null by the factory and is never stored; the
     * subcomponent keeps only the app component.
     */
    private WatcherServiceSubcomponentImpl(AppComponentImpl appComponentImplParam,
        WatcherService instanceParam) {

      this.appComponentImpl = appComponentImplParam;
    }

    private ScanPreferences scanPreferences() {
      // This returns a new ScanPreferences on every call with no caching, so two callers in one
      // injection get two separate objects built on the same Application.
      return new ScanPreferences(appComponentImpl.application);
    }

    private AndroidPackageManager androidPackageManager() {
      return new AndroidPackageManager(appComponentImpl.packageManager());
    }

    private ScanReportHandler scanReportHandler() {
      return new ScanReportHandler(appComponentImpl.application, appComponentImpl.corePreferences(), androidPackageManager());
    }

    private ScanInteractor scanInteractor() {
      // Building the interactor builds its dependencies in argument order: first the preferences,
      // then the report handler, which in turn builds an AndroidPackageManager around the
      // component's package manager.
      return new ScanInteractor(scanPreferences(), scanReportHandler(), appComponentImpl.infectionsRepository());
    }

    @Override
    public void inject(WatcherService instance) {
      injectWatcherService(instance);
    }

    private WatcherService injectWatcherService(WatcherService instance) {
      // Only the scan interactor is injected into the service; every injection builds a new
      // ScanInteractor with its own ScanPreferences and ScanReportHandler, so two services
      // injected by this subcomponent share no state through these objects.
      WatcherService_MembersInjector.injectScanInteractor(instance, scanInteractor());
      return instance;
    }
  }

  /**
   * Each factory holds only the app component and creates a new subcomponent on every create call,
   * so no subcomponent is reused between instances.
   */
  private static final class WatcherServiceSubcomponentFactory implements ServiceModule_BindWatcherService$WatcherServiceSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private WatcherServiceSubcomponentFactory(AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public ServiceModule_BindWatcherService$WatcherServiceSubcomponent create(WatcherService instance) {
      // A null service fails here, before any subcomponent is created.
      Preconditions.checkNotNull(instance);
      return new WatcherServiceSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class WatchDogWorkerSubcomponentImpl implements WorkerModule_BindWatchDogWorker$WatchDogWorkerSubcomponent {
    private final WatchDogWorkerSubcomponentImpl watchDogWorkerSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private WatchDogWorkerSubcomponentImpl(AppComponentImpl appComponentImplParam,
        WatchDogWorker instanceParam) {

      this.appComponentImpl = appComponentImplParam;
    }

    private RemoteServiceHandler remoteServiceHandler() {
      // The handler is built fresh for each worker injection from the app component's remote
      // repository and secure preferences.
      return new RemoteServiceHandler(appComponentImpl.remoteRepository(), appComponentImpl.securePreferences());
    }

    @Override
    public void inject(WatchDogWorker instance) {
      injectWatchDogWorker(instance);
    }

    private WatchDogWorker injectWatchDogWorker(WatchDogWorker instance) {
      // The handler is stored through the members injector method named injectRemoteServiceHelper,
      // which is the setter that WatchDogWorker_MembersInjector provides.
      WatchDogWorker_MembersInjector.injectRemoteServiceHelper(instance, remoteServiceHandler());
      return instance;
    }
  }

  private static final class WatchDogWorkerSubcomponentFactory implements WorkerModule_BindWatchDogWorker$WatchDogWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private WatchDogWorkerSubcomponentFactory(AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public WorkerModule_BindWatchDogWorker$WatchDogWorkerSubcomponent create(WatchDogWorker instance) {
      // A null worker fails here, before any subcomponent is created.
      Preconditions.checkNotNull(instance);
      return new WatchDogWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class SubSettingsSignatureUpdateFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsSignatureUpdateFragment$SubSettingsSignatureUpdateFragmentSubcomponent {
    private final SubSettingsSignatureUpdateFragmentSubcomponentImpl subSettingsSignatureUpdateFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SubSettingsSignatureUpdateFragmentSubcomponentImpl(AppComponentImpl appComponentImplParam,
        SubSettingsSignatureUpdateFragment instanceParam) {

      this.appComponentImpl = appComponentImplParam;
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private SchedulerPeriodicSignaturesUpdate schedulerPeriodicSignaturesUpdate() {
      return new SchedulerPeriodicSignaturesUpdate(scanPreferences(), appComponentImpl.workManager());
    }

    private TrackingInteractor trackingInteractor() {
      return new TrackingInteractor(appComponentImpl.application, appComponentImpl.securePreferences());
    }

    private MdmWorkerStarter mdmWorkerStarter() {
      return new MdmWorkerStarter(appComponentImpl.application);
    }

    @Override
    public void inject(SubSettingsSignatureUpdateFragment instance) {
      injectSubSettingsSignatureUpdateFragment(instance);
    }

    private SubSettingsSignatureUpdateFragment injectSubSettingsSignatureUpdateFragment(SubSettingsSignatureUpdateFragment instance) {
      // The Android injector is set before the fragment's own fields, following the order of the
      // members injectors; the fragment gets the component-wide dispatching injector so its own
      // children can be injected in turn.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      // This call builds one ScanPreferences for the field; the scheduler on the next line calls
      // scanPreferences() again and gets a second one, so the fragment and its scheduler do not
      // share a preferences object.
      SubSettingsSignatureUpdateFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      // The scheduler pairs scan preferences with the component's WorkManager.
      SubSettingsSignatureUpdateFragment_MembersInjector.injectUpdateScheduler(instance, schedulerPeriodicSignaturesUpdate());
      SubSettingsSignatureUpdateFragment_MembersInjector.injectTrackingInteractor(instance, trackingInteractor());
      SubSettingsSignatureUpdateFragment_MembersInjector.injectMdmWorkerStarter(instance, mdmWorkerStarter());
      return instance;
    }
  }

  private static final class SubSettingsSignatureUpdateFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsSignatureUpdateFragment$SubSettingsSignatureUpdateFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsSignatureUpdateFragmentSubcomponentFactory(AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsSignatureUpdateFragment$SubSettingsSignatureUpdateFragmentSubcomponent create(
        SubSettingsSignatureUpdateFragment instance) {
      // The same null check runs in every fragment factory, so inject(...) never sees a
      // subcomponent built for a null fragment.
      Preconditions.checkNotNull(instance);
      return new SubSettingsSignatureUpdateFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class SubSettingsScanTypeFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsScanTypeFragment$SubSettingsScanTypeFragmentSubcomponent {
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

    private SubSettingsScanTypeFragment injectSubSettingsScanTypeFragment(SubSettingsScanTypeFragment instance) {
      // This fragment needs only the Android injector; no other fields are set here.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private static final class SubSettingsScanTypeFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsScanTypeFragment$SubSettingsScanTypeFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsScanTypeFragmentSubcomponentFactory(AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsScanTypeFragment$SubSettingsScanTypeFragmentSubcomponent create(
        SubSettingsScanTypeFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SubSettingsScanTypeFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class SubSettingsPeriodicScanFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsPeriodicScanFragment$SubSettingsPeriodicScanFragmentSubcomponent {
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

    private SubSettingsPeriodicScanFragment injectSubSettingsPeriodicScanFragment(SubSettingsPeriodicScanFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SubSettingsPeriodicScanFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      // The permission handler comes straight from PermissionModule through its static factory
      // method and is not held in a field here, so each call asks the module again; the module
      // instance itself is the single one created in the builder.
      SubSettingsPeriodicScanFragment_MembersInjector.injectPermissionHandler(instance, PermissionModule_ProvidePermissionHandlerFactory.providePermissionHandler(appComponentImpl.permissionModule));
      return instance;
    }
  }

  private static final class SubSettingsPeriodicScanFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsPeriodicScanFragment$SubSettingsPeriodicScanFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsPeriodicScanFragmentSubcomponentFactory(AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsPeriodicScanFragment$SubSettingsPeriodicScanFragmentSubcomponent create(
        SubSettingsPeriodicScanFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SubSettingsPeriodicScanFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class SubSettingsAppControlSecurityQuestionFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment$SubSettingsAppControlSecurityQuestionFragmentSubcomponent {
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

    private SubSettingsAppControlSecurityQuestionFragment injectSubSettingsAppControlSecurityQuestionFragment(
        SubSettingsAppControlSecurityQuestionFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      // The app control fragments for the security question, the recovery email and the PIN all
      // get securePreferences() from the app component, so whatever sharing that method gives
      // holds across all three.
      SubSettingsAppControlSecurityQuestionFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  private static final class SubSettingsAppControlSecurityQuestionFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment$SubSettingsAppControlSecurityQuestionFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsAppControlSecurityQuestionFragmentSubcomponentFactory(
        AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment$SubSettingsAppControlSecurityQuestionFragmentSubcomponent create(
        SubSettingsAppControlSecurityQuestionFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SubSettingsAppControlSecurityQuestionFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class SubSettingsAppControlRecoveryEmailFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment$SubSettingsAppControlRecoveryEmailFragmentSubcomponent {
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

    private SubSettingsAppControlRecoveryEmailFragment injectSubSettingsAppControlRecoveryEmailFragment(
        SubSettingsAppControlRecoveryEmailFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SubSettingsAppControlRecoveryEmailFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  private static final class SubSettingsAppControlRecoveryEmailFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment$SubSettingsAppControlRecoveryEmailFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsAppControlRecoveryEmailFragmentSubcomponentFactory(
        AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment$SubSettingsAppControlRecoveryEmailFragmentSubcomponent create(
        SubSettingsAppControlRecoveryEmailFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SubSettingsAppControlRecoveryEmailFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class SubSettingsAppControlPINFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsAppControlPINFragment$SubSettingsAppControlPINFragmentSubcomponent {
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

    private SubSettingsAppControlPINFragment injectSubSettingsAppControlPINFragment(SubSettingsAppControlPINFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SubSettingsAppControlPINFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  private static final class SubSettingsAppControlPINFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsAppControlPINFragment$SubSettingsAppControlPINFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsAppControlPINFragmentSubcomponentFactory(
        AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public FragmentModule_BindSubSettingsAppControlPINFragment$SubSettingsAppControlPINFragmentSubcomponent create(
        SubSettingsAppControlPINFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SubSettingsAppControlPINFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }
}
