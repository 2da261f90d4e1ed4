package de.melteza.mobilesecurity.di.modules;

import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.launcher.registration.RegistrationContract$Presenter;
import de.melteza.mobilesecurity.launcher.registration.RegistrationContract$View;
import de.melteza.mobilesecurity.launcher.registration.RegistrationDialog;
import de.melteza.mobilesecurity.launcher.registration.RegistrationDialog_MembersInjector;
import de.melteza.mobilesecurity.launcher.registration.RegistrationInteractor;
import de.melteza.mobilesecurity.mdm.MdmSyncInteractor;
import de.melteza.mobilesecurity.mdm.PolicyHandler;
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler;
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler;
import de.melteza.mobilesecurity.mdm.worker.RequestSettingsWorker;
import de.melteza.mobilesecurity.mdm.worker.RequestSettingsWorker_MembersInjector;
import de.melteza.mobilesecurity.mdm.worker.SendDeviceInfoWorker;
import de.melteza.mobilesecurity.mdm.worker.SendDeviceInfoWorker_MembersInjector;
import de.melteza.mobilesecurity.mdm.worker.SendSettingsWorker;
import de.melteza.mobilesecurity.navigation.RootActivity;
import de.melteza.mobilesecurity.navigation.RootActivity_MembersInjector;
import de.melteza.mobilesecurity.purchase.view.PurchaseContract$Presenter;
import de.melteza.mobilesecurity.purchase.view.PurchaseContract$View;
import de.melteza.mobilesecurity.purchase.view.PurchaseFragment;
import de.melteza.mobilesecurity.purchase.view.PurchaseFragment_MembersInjector;
import de.melteza.mobilesecurity.receiver.RestartServiceReceiver;
import de.melteza.mobilesecurity.receiver.RestartServiceReceiver_MembersInjector;
import de.melteza.mobilesecurity.scan.ScanInteractor;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.scan.ScanReportHandler;
import de.melteza.mobilesecurity.scan.receiver.PackageModifiedBroadcastReceiver;
import de.melteza.mobilesecurity.scan.receiver.PackageModifiedBroadcastReceiver_MembersInjector;
import de.melteza.mobilesecurity.update.inapp.InAppUpdateHandler;
import de.melteza.mobilesecurity.util.AndroidPackageManager;
import de.melteza.mobilesecurity.util.BuildUtilities;

/**
 * Generated Dagger component. Holds the subcomponent implementations and factories for the
 * workers, activity, receivers, dialog and fragment, and the injection code that fills their members.
 */
public final class DaggerAppComponent {
  /**
   * Builds a SendSettingsWorker subcomponent. It holds only the app component, so each create call
   * yields a new, independent subcomponent.
   */
  private static final class SendSettingsWorkerSubcomponentFactory implements WorkerModule_BindSendSettingsWorker$SendSettingsWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SendSettingsWorkerSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerModule_BindSendSettingsWorker$SendSettingsWorkerSubcomponent create(
        SendSettingsWorker instance) {
      // Fails fast with a NullPointerException when no worker is passed, before any subcomponent
      // is built.
      Preconditions.checkNotNull(instance);
      return new SendSettingsWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Injection for SendDeviceInfoWorker. Every dependency this class builds itself is unscoped, so
   * each inject call gets fresh objects. Objects taken from appComponentImpl keep whatever scoping
   * the app component gives them.
   */
  private static final class SendDeviceInfoWorkerSubcomponentImpl implements WorkerModule_BindSendDeviceInfoWorker$SendDeviceInfoWorkerSubcomponent {
    private final SendDeviceInfoWorkerSubcomponentImpl sendDeviceInfoWorkerSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SendDeviceInfoWorkerSubcomponentImpl(AppComponentImpl appComponentImpl,
        SendDeviceInfoWorker instanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Creates a new RemoteServiceHandler on each call. Two workers injected separately therefore
     * never share one handler instance through this method.
     */
    private RemoteServiceHandler remoteServiceHandler() {
      return new RemoteServiceHandler(appComponentImpl.remoteRepository(), appComponentImpl.securePreferences());
    }

    @Override
    public void inject(SendDeviceInfoWorker sendDeviceInfoWorker) {
      injectSendDeviceInfoWorker(sendDeviceInfoWorker);
    }

    /**
     * Fills the worker's members one at a time. The remote service handler is built last and uses
     * the same securePreferences accessor as the first member, so both go through the app
     * component's binding.
     */
    private SendDeviceInfoWorker injectSendDeviceInfoWorker(SendDeviceInfoWorker instance) {
      SendDeviceInfoWorker_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      SendDeviceInfoWorker_MembersInjector.injectIkarusWrapperPreferences(instance, appComponentImpl.ikarusWrapperPreferences());
      SendDeviceInfoWorker_MembersInjector.injectRemoteServiceHandler(instance, remoteServiceHandler());
      return instance;
    }
  }

  /**
   * Creates the SendDeviceInfoWorker subcomponent for a single worker instance.
   */
  private static final class SendDeviceInfoWorkerSubcomponentFactory implements WorkerModule_BindSendDeviceInfoWorker$SendDeviceInfoWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SendDeviceInfoWorkerSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerModule_BindSendDeviceInfoWorker$SendDeviceInfoWorkerSubcomponent create(
        SendDeviceInfoWorker instance) {
      // Rejects a null worker with a NullPointerException, so the subcomponent is never built for
      // a missing target.
      Preconditions.checkNotNull(instance);
      return new SendDeviceInfoWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Injection for RootActivity. The helper methods below build a new object graph each time they
   * are called.
   */
  private static final class RootActivitySubcomponentImpl implements ActivityModule_BindRootActivity$RootActivitySubcomponent {
    private final RootActivitySubcomponentImpl rootActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private RootActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        RootActivity instanceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Returns a new ScanPreferences backed by the application context on every call. It is built
     * again each time profileSettingsHandler() runs.
     */
    private ScanPreferences scanPreferences() {
      return new ScanPreferences(appComponentImpl.application);
    }

    /**
     * Returns a new PolicyHandler on every call, built from the application and the shared
     * remotePreferences binding.
     */
    private PolicyHandler policyHandler() {
      return new PolicyHandler(appComponentImpl.application, appComponentImpl.remotePreferences());
    }

    /**
     * Builds a full ProfileSettingsHandler. Its local parts (ScanPreferences, PolicyHandler) are
     * new for each call, while the other nine arguments come from the app component. The argument
     * order must match the ProfileSettingsHandler constructor.
     */
    private ProfileSettingsHandler profileSettingsHandler() {
      return new ProfileSettingsHandler(appComponentImpl.application, appComponentImpl.remotePreferences(), scanPreferences(), appComponentImpl.webProtectionPreferences(), policyHandler(), appComponentImpl.antiTheftPreferences(), appComponentImpl.securePreferences(), appComponentImpl.appControlPreferences(), appComponentImpl.managedAppControlDatabase(), appComponentImpl.simCardHandler());
    }

    /**
     * Wraps the app component's appUpdateManager in a new InAppUpdateHandler for each injection.
     */
    private InAppUpdateHandler inAppUpdateHandler() {
      return new InAppUpdateHandler(appComponentImpl.appUpdateManager());
    }

    @Override
    public void inject(RootActivity rootActivity) {
      injectRootActivity(rootActivity);
    }

    /**
     * Assigns the four activity members. Each inject call builds new handler objects, so injecting
     * the same activity again replaces them with fresh instances.
     */
    private RootActivity injectRootActivity(RootActivity instance) {
      RootActivity_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      RootActivity_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      RootActivity_MembersInjector.injectProfileSettingsHandler(instance, profileSettingsHandler());
      RootActivity_MembersInjector.injectInAppUpdateHandler(instance, inAppUpdateHandler());
      return instance;
    }
  }

  private static final class RootActivitySubcomponentFactory implements ActivityModule_BindRootActivity$RootActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private RootActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_BindRootActivity$RootActivitySubcomponent create(RootActivity instance) {
      // A null activity ends in a NullPointerException here, not later during injection.
      Preconditions.checkNotNull(instance);
      return new RootActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Injection for RestartServiceReceiver. All four members come straight from the app component,
   * and this class builds no local objects.
   */
  private static final class RestartServiceReceiverSubcomponentImpl implements ReceiverModule_BindRestartServiceReceiver$RestartServiceReceiverSubcomponent {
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
     * Assigns the migrator, the two preference objects and the WorkManager. Each one is whatever
     * the app component returns at the time of injection.
     */
    private RestartServiceReceiver injectRestartServiceReceiver(RestartServiceReceiver instance) {
      RestartServiceReceiver_MembersInjector.injectPreferencesMigrator(instance, appComponentImpl.preferencesMigrator());
      RestartServiceReceiver_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      RestartServiceReceiver_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      RestartServiceReceiver_MembersInjector.injectWorkManager(instance, appComponentImpl.workManager());
      return instance;
    }
  }

  private static final class RestartServiceReceiverSubcomponentFactory implements ReceiverModule_BindRestartServiceReceiver$RestartServiceReceiverSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private RestartServiceReceiverSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ReceiverModule_BindRestartServiceReceiver$RestartServiceReceiverSubcomponent create(
        RestartServiceReceiver instance) {
      // Guards against a null receiver before the subcomponent is built.
      Preconditions.checkNotNull(instance);
      return new RestartServiceReceiverSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Injection for RequestSettingsWorker. It builds the same ProfileSettingsHandler graph as
   * RootActivity, but with its own copies, so no local instance is shared between the two.
   */
  private static final class RequestSettingsWorkerSubcomponentImpl implements WorkerModule_BindRequestSettingsWorker$RequestSettingsWorkerSubcomponent {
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

    private ProfileSettingsHandler profileSettingsHandler() {
      return new ProfileSettingsHandler(appComponentImpl.application, appComponentImpl.remotePreferences(), scanPreferences(), appComponentImpl.webProtectionPreferences(), policyHandler(), appComponentImpl.antiTheftPreferences(), appComponentImpl.securePreferences(), appComponentImpl.appControlPreferences(), appComponentImpl.managedAppControlDatabase(), appComponentImpl.simCardHandler());
    }

    /**
     * Creates a new MdmSyncInteractor around the app component's packageInteractor.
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
     * Six members are assigned. Three are local objects built freshly on each call, and three are
     * app-component bindings.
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

  private static final class RequestSettingsWorkerSubcomponentFactory implements WorkerModule_BindRequestSettingsWorker$RequestSettingsWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private RequestSettingsWorkerSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerModule_BindRequestSettingsWorker$RequestSettingsWorkerSubcomponent create(
        RequestSettingsWorker instance) {
      // Throws NullPointerException for a null worker.
      Preconditions.checkNotNull(instance);
      return new RequestSettingsWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Injection for RegistrationDialog. The LauncherModule and the dialog are kept as fields because
   * view() and presenter() need them after construction.
   */
  private static final class RegistrationDialogSubcomponentImpl implements DialogModule_BindRegistrationDialog$RegistrationDialogSubcomponent {
    private final RegistrationDialogSubcomponentImpl registrationDialogSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final LauncherModule launcherModule;

    private final RegistrationDialog instance;

    private RegistrationDialogSubcomponentImpl(AppComponentImpl appComponentImpl,
        LauncherModule launcherModuleParam, RegistrationDialog instanceParam) {
      this.appComponentImpl = appComponentImpl;
      launcherModule = launcherModuleParam;
      instance = instanceParam;
    }

    /**
     * The view comes from the dialog passed to the factory, not from the argument given to inject.
     * If these two differed, the presenter would talk to the first one.
     */
    private RegistrationContract$View view() {
      return LauncherModule_ProvideRegistrationContractViewFactory.provideRegistrationContractView(launcherModule, instance);
    }

    /**
     * Each call builds an UpdateManagerId from the content resolver and a new BuildUtilities.
     */
    private UpdateManagerId updateManagerId() {
      return new UpdateManagerId(appComponentImpl.contentResolver(), new BuildUtilities());
    }

    private RegistrationInteractor registrationInteractor() {
      return new RegistrationInteractor(appComponentImpl.corePreferences(), updateManagerId(), appComponentImpl.securePreferences());
    }

    /**
     * Builds a new presenter on every call, together with a new view and a new
     * RegistrationInteractor. The presenter therefore holds objects that no other injection uses.
     */
    private RegistrationContract$Presenter presenter() {
      return LauncherModule_ProvideRegistrationContractPresenterFactory.provideRegistrationContractPresenter(launcherModule, view(), registrationInteractor(), appComponentImpl.featureToggleInteractor(), appComponentImpl.securePreferences());
    }

    @Override
    public void inject(RegistrationDialog registrationDialog) {
      injectRegistrationDialog(registrationDialog);
    }

    /**
     * Sets the child-injector member before the presenter. Both are plain assignments with no
     * dependency between them.
     */
    private RegistrationDialog injectRegistrationDialog(RegistrationDialog instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      RegistrationDialog_MembersInjector.injectPresenter(instance, presenter());
      return instance;
    }
  }

  private static final class RegistrationDialogSubcomponentFactory implements DialogModule_BindRegistrationDialog$RegistrationDialogSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private RegistrationDialogSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public DialogModule_BindRegistrationDialog$RegistrationDialogSubcomponent create(
        RegistrationDialog instance) {
      Preconditions.checkNotNull(instance);
      // Each dialog gets its own new LauncherModule, so no module state carries over from one
      // dialog to the next.
      return new RegistrationDialogSubcomponentImpl(appComponentImpl, new LauncherModule(), instance);
    }
  }

  /**
   * Injection for PurchaseFragment. It keeps its own PurchaseModule and the fragment captured when
   * it was created.
   */
  private static final class PurchaseFragmentSubcomponentImpl implements FragmentModule_BindPurchaseFragment$PurchaseFragmentSubcomponent {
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

    /**
     * Like the dialog, the view is bound to the fragment stored at creation time.
     */
    private PurchaseContract$View view() {
      return PurchaseModule_ProvidePurchaseContractViewFactory.providePurchaseContractView(purchaseModule, instance);
    }

    /**
     * The login encryptor is requested from the module each time a presenter is built, and it is
     * passed in after the view.
     */
    private PurchaseContract$Presenter presenter() {
      return PurchaseModule_ProvidePurchaseContractPresenterFactory.providePurchaseContractPresenter(purchaseModule, view(), PurchaseModule_ProvideLoginEncryptorFactory.provideLoginEncryptor(purchaseModule));
    }

    @Override
    public void inject(PurchaseFragment purchaseFragment) {
      injectPurchaseFragment(purchaseFragment);
    }

    /**
     * Sets the child injector, then the presenter, then securePreferences. Calling presenter()
     * here builds a new presenter graph for each injection.
     */
    private PurchaseFragment injectPurchaseFragment(PurchaseFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      PurchaseFragment_MembersInjector.injectPresenter(instance, presenter());
      PurchaseFragment_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      return instance;
    }
  }

  private static final class PurchaseFragmentSubcomponentFactory implements FragmentModule_BindPurchaseFragment$PurchaseFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private PurchaseFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindPurchaseFragment$PurchaseFragmentSubcomponent create(
        PurchaseFragment instance) {
      Preconditions.checkNotNull(instance);
      // Every fragment gets a new PurchaseModule instance.
      return new PurchaseFragmentSubcomponentImpl(appComponentImpl, new PurchaseModule(), instance);
    }
  }

  /**
   * Injection for PackageModifiedBroadcastReceiver. Its single member, ScanInteractor, sits on top
   * of a small graph of new objects.
   */
  private static final class PackageModifiedBroadcastReceiverSubcomponentImpl implements ReceiverModule_BindPackageModifiedBroadcastReceiver$PackageModifiedBroadcastReceiverSubcomponent {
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

    /**
     * The report handler gets its own new AndroidPackageManager, wrapped around the app
     * component's packageManager.
     */
    private ScanReportHandler scanReportHandler() {
      return new ScanReportHandler(appComponentImpl.application, appComponentImpl.corePreferences(), androidPackageManager());
    }

    /**
     * Builds a ScanInteractor from new preferences, a new report handler and the app component's
     * infections repository. Each receiver injection gets a separate interactor.
     */
    private ScanInteractor scanInteractor() {
      return new ScanInteractor(scanPreferences(), scanReportHandler(), appComponentImpl.infectionsRepository());
    }

    @Override
    public void inject(PackageModifiedBroadcastReceiver packageModifiedBroadcastReceiver) {
      injectPackageModifiedBroadcastReceiver(packageModifiedBroadcastReceiver);
    }

    private PackageModifiedBroadcastReceiver injectPackageModifiedBroadcastReceiver(
        PackageModifiedBroadcastReceiver instance) {
      PackageModifiedBroadcastReceiver_MembersInjector.injectScanInteractor(instance, scanInteractor());
      return instance;
    }
  }

  private static final class PackageModifiedBroadcastReceiverSubcomponentFactory implements ReceiverModule_BindPackageModifiedBroadcastReceiver$PackageModifiedBroadcastReceiverSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private PackageModifiedBroadcastReceiverSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ReceiverModule_BindPackageModifiedBroadcastReceiver$PackageModifiedBroadcastReceiverSubcomponent create(
        PackageModifiedBroadcastReceiver instance) {
      // Throws NullPointerException for a null receiver before anything is built.
      Preconditions.checkNotNull(instance);
      return new PackageModifiedBroadcastReceiverSubcomponentImpl(appComponentImpl, instance);
    }
  }
}
