package de.melteza.mobilesecurity.di.modules;

import androidx.fragment.app.Fragment;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;
import de.melteza.mobilesecurity.customlogin.CustomPostLoginInteractor;
import de.melteza.mobilesecurity.di.custom.DaggerPreferenceFragmentCompat_MembersInjector;
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.launcher.setup.SetupInteractor;
import de.melteza.mobilesecurity.launcher.setup.view.SetupContract$Presenter;
import de.melteza.mobilesecurity.launcher.setup.view.SetupContract$View;
import de.melteza.mobilesecurity.launcher.setup.view.SetupFragment;
import de.melteza.mobilesecurity.launcher.setup.view.SetupFragment_MembersInjector;
import de.melteza.mobilesecurity.license.LicenseInteractor;
import de.melteza.mobilesecurity.mdm.PolicyHandler;
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler;
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler;
import de.melteza.mobilesecurity.mdm.worker.SendSettingsWorker;
import de.melteza.mobilesecurity.mdm.worker.SendSettingsWorker_MembersInjector;
import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor;
import de.melteza.mobilesecurity.scan.ScanInteractor;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.scan.ScanReportHandler;
import de.melteza.mobilesecurity.scan.periodic.SchedulerPeriodicScan;
import de.melteza.mobilesecurity.scan.sideload.view.SideLoadActivity;
import de.melteza.mobilesecurity.scan.sideload.view.SideLoadFragment;
import de.melteza.mobilesecurity.scan.sideload.view.SideLoadFragment_MembersInjector;
import de.melteza.mobilesecurity.scan.signatures.ClientIdentifier;
import de.melteza.mobilesecurity.scan.signatures.SchedulerPeriodicSignaturesUpdate;
import de.melteza.mobilesecurity.scan.signatures.SignaturesUpdateWorker;
import de.melteza.mobilesecurity.scan.signatures.SignaturesUpdateWorker_MembersInjector;
import de.melteza.mobilesecurity.settings.account.view.AccountSettingsContract$Presenter;
import de.melteza.mobilesecurity.settings.account.view.AccountSettingsContract$View;
import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment;
import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment_MembersInjector;
import de.melteza.mobilesecurity.settings.main.view.SettingsFragment;
import de.melteza.mobilesecurity.settings.main.view.SettingsFragment_MembersInjector;
import de.melteza.mobilesecurity.util.AndroidPackageManager;
import de.melteza.mobilesecurity.util.BuildUtilities;
import de.melteza.mobilesecurity.util.connectivity.NetworkManager;

import java.util.Collections;

/**
 * Holds one subcomponent type per injected fragment, activity or worker. Each one builds its
 * dependency graph on demand and passes it to the matching members injector.
 */
public final class DaggerAppComponent {
  /**
   * Injects a SubSettingsAccountFragment. Every provider method below builds a new object on each
   * call, so calling inject twice gives the fragment a fresh presenter and fresh helpers.
   */
  private static final class SubSettingsAccountFragmentSubcomponentImpl implements FragmentModule_BindSubSettingsAccountFragment$SubSettingsAccountFragmentSubcomponent {
    private final SubSettingsAccountFragmentSubcomponentImpl subSettingsAccountFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final SettingsModule settingsModule;

    /**
     * This is the fragment passed to the factory. view() wraps it, so the presenter is always tied
     * to that fragment, even if inject is later given a different instance.
     */
    private final SubSettingsAccountFragment instance;

    /**
     * Resolved through the SettingsModule instance held by this subcomponent, so the view comes
     * from the fragment captured when the subcomponent was created.
     */
    private AccountSettingsContract$View view() {
      return SettingsModule_ProvideAccountSettingsContractViewFactory.provideAccountSettingsContractView(settingsModule, instance);
    }

    /**
     * Nothing is scoped here, so each call returns a separate ScanPreferences over the same
     * application.
     */
    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private CustomPostLoginInteractor customPostLoginInteractor() {
      return new CustomPostLoginInteractor(scanPreferences());
    }

    /**
     * The two string arguments come from separate named bindings on the app component. Swapping
     * them would pass each value into the other constructor slot.
     */
    private ClientIdentifier clientIdentifier() {
      return new ClientIdentifier(appComponentImpl.namedString(), appComponentImpl.namedString2());
    }

    private UpdateManagerId updateManagerId() {
      return new UpdateManagerId(appComponentImpl.contentResolver(), new BuildUtilities());
    }

    /**
     * Builds the whole login chain on every call. The post-login, client-id and update-manager
     * helpers are all created fresh here, while the preferences and service come from the app
     * component.
     */
    private LoginInteractor loginInteractor() {
      return new LoginInteractor(customPostLoginInteractor(), clientIdentifier(), updateManagerId(), appComponentImpl.securePreferences(), appComponentImpl.updateManagerService());
    }

    private LicenseInteractor licenseInteractor() {
      return new LicenseInteractor(appComponentImpl.securePreferences());
    }

    private AccountSubscriptionInteractor accountSubscriptionInteractor() {
      return SettingsModule_ProvideAccountSubscriptionInteractorFactory.provideAccountSubscriptionInteractor(settingsModule, appComponentImpl.application);
    }

    /**
     * Argument order must match the SettingsModule provider signature: view, login, license,
     * secure preferences, then subscription.
     */
    private AccountSettingsContract$Presenter presenter() {
      return SettingsModule_ProvideAccountSettingsContractPresenterFactory.provideAccountSettingsContractPresenter(settingsModule, view(), loginInteractor(), licenseInteractor(), appComponentImpl.securePreferences(), accountSubscriptionInteractor());
    }

    private RemoteServiceHandler remoteServiceHandler() {
      return new RemoteServiceHandler(appComponentImpl.remoteRepository(), appComponentImpl.securePreferences());
    }

    private FeatureTogglePreferences featureTogglePreferences() {
      return new FeatureTogglePreferences(appComponentImpl.application);
    }

    /**
     * Only the app component is shared between subcomponents. The module and fragment belong to
     * this subcomponent alone.
     */
    private SubSettingsAccountFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        SettingsModule settingsModuleParam, SubSettingsAccountFragment instanceParam) {
      this.appComponentImpl = appComponentImpl;
      settingsModule = settingsModuleParam;
      instance = instanceParam;
    }

    /**
     * Sets the base DaggerFragment injector first, then the fragment's own fields. Each dependency
     * is built at the moment it is injected.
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

  /**
   * Creates one SubSettingsAccountFragment subcomponent per fragment instance, each with its own
   * new SettingsModule.
   */
  private static final class SubSettingsAccountFragmentSubcomponentFactory implements FragmentModule_BindSubSettingsAccountFragment$SubSettingsAccountFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SubSettingsAccountFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindSubSettingsAccountFragment$SubSettingsAccountFragmentSubcomponent create(
        SubSettingsAccountFragment instance) {
      // A null fragment throws NullPointerException here, before any subcomponent is built.
      Preconditions.checkNotNull(instance);
      return new SubSettingsAccountFragmentSubcomponentImpl(appComponentImpl, new SettingsModule(), instance);
    }
  }

  /**
   * Injects a SignaturesUpdateWorker. A worker is not a DaggerFragment, so no Android injector is
   * set, only the worker's own fields.
   */
  private static final class SignaturesUpdateWorkerSubcomponentImpl implements WorkerModule_BindSignaturesUpdateWorker$SignaturesUpdateWorkerSubcomponent {
    private final SignaturesUpdateWorkerSubcomponentImpl signaturesUpdateWorkerSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * Wraps the app component's ConnectivityManager in a new NetworkManager on each call.
     */
    private NetworkManager networkManager() {
      return new NetworkManager(appComponentImpl.connectivityManager());
    }

    private SignaturesUpdateWorkerSubcomponentImpl(AppComponentImpl appComponentImpl,
        SignaturesUpdateWorker containingInstanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Core and secure preferences come straight from the app component. The network manager is
     * built locally.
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

  private static final class SignaturesUpdateWorkerSubcomponentFactory implements WorkerModule_BindSignaturesUpdateWorker$SignaturesUpdateWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SignaturesUpdateWorkerSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerModule_BindSignaturesUpdateWorker$SignaturesUpdateWorkerSubcomponent create(
        SignaturesUpdateWorker instance) {
      // A null worker throws NullPointerException here.
      Preconditions.checkNotNull(instance);
      return new SignaturesUpdateWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Injects a SideLoadFragment with scan and permission dependencies.
   */
  private static final class SideLoadFragmentSubcomponentImpl implements FragmentModule_BindSideLoadFragment$SideLoadFragmentSubcomponent {
    private final SideLoadFragmentSubcomponentImpl sideLoadFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private AndroidPackageManager androidPackageManager() {
      return new AndroidPackageManager(appComponentImpl.packageManager());
    }

    /**
     * The report handler gets its own new AndroidPackageManager wrapper around the app's package
     * manager.
     */
    private ScanReportHandler scanReportHandler() {
      return new ScanReportHandler(appComponentImpl.application, appComponentImpl.corePreferences(), androidPackageManager());
    }

    /**
     * Combines a new ScanPreferences, a new report handler and the app component's infections
     * repository.
     */
    private ScanInteractor scanInteractor() {
      return new ScanInteractor(scanPreferences(), scanReportHandler(), appComponentImpl.infectionsRepository());
    }

    private SideLoadFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        SideLoadFragment containingInstanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    private SideLoadFragment injectSideLoadFragment(SideLoadFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SideLoadFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      SideLoadFragment_MembersInjector.injectScanInteractor(instance, scanInteractor());
      // The permission handler comes from the app component's PermissionModule, so its provider
      // method decides whether it is shared.
      SideLoadFragment_MembersInjector.injectPermissionHandler(instance, PermissionModule_ProvidePermissionHandlerFactory.providePermissionHandler(appComponentImpl.permissionModule));
      return instance;
    }

    @Override
    public void inject(SideLoadFragment containingInstance) {
      injectSideLoadFragment(containingInstance);
    }
  }

  private static final class SideLoadFragmentSubcomponentFactory implements FragmentModule_BindSideLoadFragment$SideLoadFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SideLoadFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindSideLoadFragment$SideLoadFragmentSubcomponent create(
        SideLoadFragment instance) {
      // A null fragment throws NullPointerException here.
      Preconditions.checkNotNull(instance);
      return new SideLoadFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Subcomponent for SideLoadActivity. The activity has no injected members, so inject leaves it
   * unchanged.
   */
  private static final class SideLoadActivitySubcomponentImpl implements ActivityModule_BindSideLoadActivity$SideLoadActivitySubcomponent {
    private final SideLoadActivitySubcomponentImpl sideLoadActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SideLoadActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        SideLoadActivity containingInstanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Intentionally empty, because there are no fields to set on SideLoadActivity.
     */
    @Override
    public void inject(SideLoadActivity containingInstance) {
    }
  }

  private static final class SideLoadActivitySubcomponentFactory implements ActivityModule_BindSideLoadActivity$SideLoadActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SideLoadActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_BindSideLoadActivity$SideLoadActivitySubcomponent create(
        SideLoadActivity instance) {
      // Null is still rejected here, even though inject does nothing.
      Preconditions.checkNotNull(instance);
      return new SideLoadActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Injects a SetupFragment with a presenter bound to the fragment captured at creation.
   */
  private static final class SetupFragmentSubcomponentImpl implements FragmentModule_BindSetupFragment$SetupFragmentSubcomponent {
    private final SetupFragmentSubcomponentImpl setupFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final SetupModule setupModule;

    private final SetupFragment instance;

    private SetupContract$View view() {
      return SetupModule_ProvideSetupContractViewFactory.provideSetupContractView(setupModule, instance);
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    /**
     * The scan scheduler and the signature-update scheduler each get their own ScanPreferences.
     * Both use the app component's WorkManager.
     */
    private SchedulerPeriodicScan schedulerPeriodicScan() {
      return new SchedulerPeriodicScan(scanPreferences(), appComponentImpl.workManager());
    }

    private SchedulerPeriodicSignaturesUpdate schedulerPeriodicSignaturesUpdate() {
      return new SchedulerPeriodicSignaturesUpdate(scanPreferences(), appComponentImpl.workManager());
    }

    /**
     * Calls scanPreferences() three times, once directly and once inside each scheduler, so three
     * separate instances reach the interactor and its schedulers.
     */
    private SetupInteractor setupInteractor() {
      return new SetupInteractor(scanPreferences(), schedulerPeriodicScan(), schedulerPeriodicSignaturesUpdate());
    }

    /**
     * Presenter arguments are passed in the order view, then interactor, as SetupModule expects.
     */
    private SetupContract$Presenter presenter() {
      return SetupModule_ProvideSetupContractPresenterFactory.provideSetupContractPresenter(setupModule, view(), setupInteractor());
    }

    private SetupFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        SetupModule setupModuleParam, SetupFragment instanceParam) {
      this.appComponentImpl = appComponentImpl;
      setupModule = setupModuleParam;
      instance = instanceParam;
    }

    /**
     * Only the base Android injector and the presenter are set. A new presenter is built on every
     * inject call.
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

  private static final class SetupFragmentSubcomponentFactory implements FragmentModule_BindSetupFragment$SetupFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SetupFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindSetupFragment$SetupFragmentSubcomponent create(SetupFragment instance) {
      Preconditions.checkNotNull(instance);
      // Each SetupFragment gets its own new SetupModule.
      return new SetupFragmentSubcomponentImpl(appComponentImpl, new SetupModule(), instance);
    }
  }

  /**
   * Injects SettingsFragment, a preference fragment. It gets a child-fragment injector instead of
   * the DaggerFragment Android injector.
   */
  private static final class SettingsFragmentSubcomponentImpl implements FragmentModule_BindSettingsFragment$SettingsFragmentSubcomponent {
    private final SettingsFragmentSubcomponentImpl settingsFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final SettingsModule settingsModule;

    /**
     * Combines the app component's class-keyed injector map with an empty string-keyed map, so
     * child fragments resolve only by class.
     */
    private DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(appComponentImpl.mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    private AccountSubscriptionInteractor accountSubscriptionInteractor() {
      return SettingsModule_ProvideAccountSubscriptionInteractorFactory.provideAccountSubscriptionInteractor(settingsModule, appComponentImpl.application);
    }

    private SettingsFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        SettingsModule settingsModuleParam, SettingsFragment instanceParam) {
      this.appComponentImpl = appComponentImpl;
      settingsModule = settingsModuleParam;
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      // Uses the preference-fragment members injector because SettingsFragment does not derive
      // from DaggerFragment.
      DaggerPreferenceFragmentCompat_MembersInjector.injectChildFragmentInjector(instance, dispatchingAndroidInjectorOfFragment());
      SettingsFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      SettingsFragment_MembersInjector.injectPermissionHandler(instance, PermissionModule_ProvidePermissionHandlerFactory.providePermissionHandler(appComponentImpl.permissionModule));
      // Builds the subscription interactor through this subcomponent's own SettingsModule,
      // separate from the account screen's module.
      SettingsFragment_MembersInjector.injectSubscriptionInteractor(instance, accountSubscriptionInteractor());
      return instance;
    }

    @Override
    public void inject(SettingsFragment instance) {
      injectSettingsFragment(instance);
    }
  }

  private static final class SettingsFragmentSubcomponentFactory implements FragmentModule_BindSettingsFragment$SettingsFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SettingsFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindSettingsFragment$SettingsFragmentSubcomponent create(
        SettingsFragment instance) {
      Preconditions.checkNotNull(instance);
      // A null fragment throws NullPointerException here. Otherwise a new SettingsModule is
      // created for each fragment.
      return new SettingsFragmentSubcomponentImpl(appComponentImpl, new SettingsModule(), instance);
    }
  }

  /**
   * Injects SendSettingsWorker. It assembles the profile settings handler from many app-level
   * preference stores.
   */
  private static final class SendSettingsWorkerSubcomponentImpl implements WorkerModule_BindSendSettingsWorker$SendSettingsWorkerSubcomponent {
    private final SendSettingsWorkerSubcomponentImpl sendSettingsWorkerSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    /**
     * Each call builds a new PolicyHandler over the app's remote preferences.
     */
    private PolicyHandler policyHandler() {
      return new PolicyHandler(appComponentImpl.application, appComponentImpl.remotePreferences());
    }

    /**
     * Constructor argument order must match ProfileSettingsHandler exactly. Several of these
     * arguments share preference types, so a swap could compile and still wire the wrong store.
     */
    private ProfileSettingsHandler profileSettingsHandler() {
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
     * The profile settings handler and the remote service handler are built fresh for each inject
     * call. The preferences come from the app component.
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

}
