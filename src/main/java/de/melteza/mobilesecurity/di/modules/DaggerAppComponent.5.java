package de.melteza.mobilesecurity.di.modules;

import androidx.fragment.app.Fragment;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;
import de.melteza.mobilesecurity.debugmode.overview.DebugOverviewFragment;
import de.melteza.mobilesecurity.debugmode.overview.DebugOverviewFragment_MembersInjector;
import de.melteza.mobilesecurity.di.custom.DaggerPreferenceFragmentCompat_MembersInjector;
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;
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
import de.melteza.mobilesecurity.mdm.PolicyHandler;
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler;
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.scan.remote.RemoteInfectionHandler;
import de.melteza.mobilesecurity.scan.results.view.IgnoreListFragment;
import de.melteza.mobilesecurity.scan.results.view.IgnoreListFragment_MembersInjector;
import de.melteza.mobilesecurity.scan.results.view.InfectionListFragment;
import de.melteza.mobilesecurity.scan.results.view.InfectionListFragment_MembersInjector;

import java.util.Collections;

/**
 * Holds per-screen and per-service subcomponents and their factories. Each factory checks the
 * target is non-null, then binds a subcomponent to the shared app component.
 */
public final class DaggerAppComponent {

  /**
   * Subcomponent for one InformationFragment. It keeps no state of its own beyond the parent
   * component; every dependency is either built fresh per call or fetched from the parent.
   */
  private static final class InformationFragmentSubcomponentImpl implements FragmentModule_BindInformationFragment$InformationFragmentSubcomponent {
    /**
     * The self-reference is never read in the shown code. Removing it does not change what gets
     * injected.
     */
    private final InformationFragmentSubcomponentImpl informationFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private InformationFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        InformationFragment informationFragmentParam) {
      this.appComponentImpl = appComponentImpl;
    }

    private DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorOfFragment() {
      // The second map is for string-keyed injector factories and is always empty here, so child
      // fragments resolve only through the class-keyed map owned by the app component.
      return DispatchingAndroidInjector_Factory.<Fragment>newInstance(appComponentImpl.mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    private InformationPreferences informationPreferences() {
      // Each call builds a new InformationPreferences over the application context. Nothing is
      // cached in this subcomponent, so two injections never share an instance.
      return new InformationPreferences(appComponentImpl.application);
    }

    private FeatureTogglePreferences featureTogglePreferences() {
      return new FeatureTogglePreferences(appComponentImpl.application);
    }

    @Override
    public void inject(InformationFragment informationFragment) {
      injectInformationFragment(informationFragment);
    }

    private InformationFragment injectInformationFragment(InformationFragment instance) {
      // This fragment extends the custom preference-fragment base, not DaggerFragment, so its
      // child injector is set through that base's members injector. A new dispatching injector is
      // built for each injection rather than shared.
      DaggerPreferenceFragmentCompat_MembersInjector.injectChildFragmentInjector(instance, dispatchingAndroidInjectorOfFragment());
      InformationFragment_MembersInjector.injectInformationPreferences(instance, informationPreferences());
      InformationFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      InformationFragment_MembersInjector.injectFeatureTogglePreferences(instance, featureTogglePreferences());
      InformationFragment_MembersInjector.injectUpdateManagerService(instance, appComponentImpl.updateManagerService());
      return instance;
    }
  }

  private static final class InformationFragmentSubcomponentFactory implements FragmentModule_BindInformationFragment$InformationFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private InformationFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindInformationFragment$InformationFragmentSubcomponent create(
        InformationFragment instance) {
      // A null fragment fails here, before a subcomponent exists, instead of later during member
      // injection.
      Preconditions.checkNotNull(instance);
      return new InformationFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class InfectionListFragmentSubcomponentImpl implements FragmentModule_BindInfectionListFragment$InfectionListFragmentSubcomponent {
    private final InfectionListFragmentSubcomponentImpl infectionListFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private InfectionListFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        InfectionListFragment infectionListFragmentParam) {
      this.appComponentImpl = appComponentImpl;
    }

    private ScanPreferences scanPreferences() {
      // ScanPreferences is constructed fresh for every injection. Changes made through one
      // instance reach another only via whatever shared storage the class itself uses.
      return new ScanPreferences(appComponentImpl.application);
    }

    @Override
    public void inject(InfectionListFragment infectionListFragment) {
      injectInfectionListFragment(infectionListFragment);
    }

    private InfectionListFragment injectInfectionListFragment(InfectionListFragment instance) {
      // Setting the Android injector first means the DaggerFragment base can dispatch injection
      // for child fragments once attached. The remaining fields do not depend on this step.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      InfectionListFragment_MembersInjector.injectAppRoomDatabase(instance, appComponentImpl.appRoomDatabase());
      InfectionListFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      return instance;
    }
  }

  private static final class InfectionListFragmentSubcomponentFactory implements FragmentModule_BindInfectionListFragment$InfectionListFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private InfectionListFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindInfectionListFragment$InfectionListFragmentSubcomponent create(
        InfectionListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new InfectionListFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class IgnoreListFragmentSubcomponentImpl implements FragmentModule_BindIgnoreListFragment$IgnoreListFragmentSubcomponent {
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

    /**
     * Mirrors the infection-list injection. The database comes from the parent component, while
     * preferences are per-fragment instances.
     */
    private IgnoreListFragment injectIgnoreListFragment(IgnoreListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      IgnoreListFragment_MembersInjector.injectAppRoomDatabase(instance, appComponentImpl.appRoomDatabase());
      IgnoreListFragment_MembersInjector.injectScanPreferences(instance, scanPreferences());
      return instance;
    }
  }

  private static final class IgnoreListFragmentSubcomponentFactory implements FragmentModule_BindIgnoreListFragment$IgnoreListFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private IgnoreListFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindIgnoreListFragment$IgnoreListFragmentSubcomponent create(
        IgnoreListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new IgnoreListFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Subcomponent for FireBaseService. It assembles the push-notification handlers from
   * parent-provided preferences, repositories and system services.
   */
  private static final class FireBaseServiceSubcomponentImpl implements ServiceModule_BindFireBaseService$FireBaseServiceSubcomponent {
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
      // The argument order must match the ProfileSettingsHandler constructor. scanPreferences()
      // and policyHandler() are built anew here, so this handler never shares them with the push
      // handler's other collaborators.
      return new ProfileSettingsHandler(appComponentImpl.application, appComponentImpl.remotePreferences(), scanPreferences(), appComponentImpl.webProtectionPreferences(), policyHandler(), appComponentImpl.antiTheftPreferences(), appComponentImpl.securePreferences(), appComponentImpl.appControlPreferences(), appComponentImpl.managedAppControlDatabase(), appComponentImpl.simCardHandler());
    }

    private RemoteInfectionHandler remoteInfectionHandler() {
      return new RemoteInfectionHandler(appComponentImpl.application);
    }

    private DefaultPushNotificationHandler defaultPushNotificationHandler() {
      // The whole push-handling graph is rebuilt on every call, including a new
      // RemoteServiceHandler, ProfileSettingsHandler and RemoteInfectionHandler. The permission
      // handler and flavor come straight from module provider methods on the parent's module
      // instances.
      return new DefaultPushNotificationHandler(appComponentImpl.application, appComponentImpl.locationManager(), appComponentImpl.securePreferences(), remoteServiceHandler(), appComponentImpl.antiTheftPreferences(), appComponentImpl.antiTheftDataBase(), PermissionModule_ProvidePermissionHandlerFactory.providePermissionHandler(appComponentImpl.permissionModule), appComponentImpl.devicePolicyManager(), profileSettingsHandler(), remoteInfectionHandler(), AppModule_ProvideFlavorFactory.provideFlavor(appComponentImpl.appModule));
    }

    private CustomPushNotificationHandler customPushNotificationHandler() {
      return new CustomPushNotificationHandler(appComponentImpl.application);
    }

    private PushNotificationInteractor pushNotificationInteractor() {
      // The flavor is fetched again from the app module rather than reused from the default
      // handler. Both therefore see whatever value provideFlavor returns on each call.
      return new PushNotificationInteractor(defaultPushNotificationHandler(), customPushNotificationHandler(), AppModule_ProvideFlavorFactory.provideFlavor(appComponentImpl.appModule));
    }

    @Override
    public void inject(FireBaseService fireBaseService) {
      injectFireBaseService(fireBaseService);
    }

    private FireBaseService injectFireBaseService(FireBaseService instance) {
      // The interactor is created once per service injection. Each FireBaseService instance gets
      // its own handler chain, while the preference objects come from the parent component.
      FireBaseService_MembersInjector.injectPushNotificationInteractor(instance, pushNotificationInteractor());
      FireBaseService_MembersInjector.injectAntiTheftPreferences(instance, appComponentImpl.antiTheftPreferences());
      FireBaseService_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      FireBaseService_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  private static final class FireBaseServiceSubcomponentFactory implements ServiceModule_BindFireBaseService$FireBaseServiceSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private FireBaseServiceSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceModule_BindFireBaseService$FireBaseServiceSubcomponent create(
        FireBaseService instance) {
      Preconditions.checkNotNull(instance);
      return new FireBaseServiceSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class EndUserLicenseAgreementDialogSubcomponentImpl implements DialogModule_BindEndUserLicenseAgreementDialog$EndUserLicenseAgreementDialogSubcomponent {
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

    private EndUserLicenseAgreementDialog injectEndUserLicenseAgreementDialog(
        EndUserLicenseAgreementDialog instance) {
      // The dialog's only injected member is the Android injector, taken through the AppCompat
      // dialog base.
      DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private static final class EndUserLicenseAgreementDialogSubcomponentFactory implements DialogModule_BindEndUserLicenseAgreementDialog$EndUserLicenseAgreementDialogSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private EndUserLicenseAgreementDialogSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public DialogModule_BindEndUserLicenseAgreementDialog$EndUserLicenseAgreementDialogSubcomponent create(
        EndUserLicenseAgreementDialog instance) {
      Preconditions.checkNotNull(instance);
      return new EndUserLicenseAgreementDialogSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class DependencyLicenseFragmentSubcomponentImpl implements FragmentModule_BindDependencyLicenseFragment$DependencyLicenseFragmentSubcomponent {
    /**
     * Unlike the other subcomponents, this one holds a module instance. The factory always passes
     * a new DependencyModule, so no module state survives between fragments.
     */
    private final DependencyModule dependencyModule;

    private final AppComponentImpl appComponentImpl;

    private final DependencyLicenseFragmentSubcomponentImpl dependencyLicenseFragmentSubcomponentImpl = this;

    private DependencyLicenseFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        DependencyModule dependencyModuleParam,
        DependencyLicenseFragment dependencyLicenseFragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.dependencyModule = dependencyModuleParam;
    }

    private Report report() {
      // The report is produced on each call from the asset reader and a Gson instance supplied by
      // the parent's assets module. Calling report() twice therefore reads and parses twice.
      return DependencyModule_ProvideReportFactory.provideReport(dependencyModule, appComponentImpl.assetFileReader(), AssetsModule_ProvideGsonFactory.provideGson(appComponentImpl.assetsModule));
    }

    @Override
    public void inject(DependencyLicenseFragment dependencyLicenseFragment) {
      injectDependencyLicenseFragment(dependencyLicenseFragment);
    }

    private DependencyLicenseFragment injectDependencyLicenseFragment(
        DependencyLicenseFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      DependencyLicenseFragment_MembersInjector.injectDependencyReport(instance, report());
      return instance;
    }
  }

  private static final class DependencyLicenseFragmentSubcomponentFactory implements FragmentModule_BindDependencyLicenseFragment$DependencyLicenseFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DependencyLicenseFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindDependencyLicenseFragment$DependencyLicenseFragmentSubcomponent create(
        DependencyLicenseFragment instance) {
      Preconditions.checkNotNull(instance);
      // A fresh DependencyModule is created per fragment. That is the only module this
      // subcomponent receives from its factory.
      return new DependencyLicenseFragmentSubcomponentImpl(appComponentImpl, new DependencyModule(), instance);
    }
  }

  private static final class DeleteAccountFragmentSubcomponentImpl implements FragmentModule_BindDeleteAccountFragment$DeleteAccountFragmentSubcomponent {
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

    private DeleteAccountFragment injectDeleteAccountFragment(DeleteAccountFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      // Update manager and secure preferences come from the parent. Feature toggles are a new
      // instance per injection, as in the information fragment.
      DeleteAccountFragment_MembersInjector.injectUpdateManagerService(instance, appComponentImpl.updateManagerService());
      DeleteAccountFragment_MembersInjector.injectFeatureTogglePreferences(instance, featureTogglePreferences());
      DeleteAccountFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  private static final class DeleteAccountFragmentSubcomponentFactory implements FragmentModule_BindDeleteAccountFragment$DeleteAccountFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DeleteAccountFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindDeleteAccountFragment$DeleteAccountFragmentSubcomponent create(
        DeleteAccountFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DeleteAccountFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class DebugOverviewFragmentSubcomponentImpl implements FragmentModule_BindDebugOverviewFragment$DebugOverviewFragmentSubcomponent {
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
      // Only secure preferences are injected besides the Android injector. The debug fragment
      // needs no subcomponent-local objects.
      DebugOverviewFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  private static final class DebugOverviewFragmentSubcomponentFactory implements FragmentModule_BindDebugOverviewFragment$DebugOverviewFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DebugOverviewFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindDebugOverviewFragment$DebugOverviewFragmentSubcomponent create(
        DebugOverviewFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DebugOverviewFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }
}
