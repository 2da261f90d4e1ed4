package de.melteza.mobilesecurity.di.modules;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;
import de.melteza.mobilesecurity.customlogin.CustomIntentUriInterpreter;
import de.melteza.mobilesecurity.customlogin.CustomPostLoginInteractor;
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementContract$Presenter;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementContract$View;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment_MembersInjector;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.launcher.login.view.LoginContract$Presenter;
import de.melteza.mobilesecurity.launcher.login.view.LoginContract$View;
import de.melteza.mobilesecurity.launcher.login.view.LoginDialog;
import de.melteza.mobilesecurity.launcher.login.view.LoginDialog_MembersInjector;
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionContract$Presenter;
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionContract$View;
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionFragment;
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionFragment_MembersInjector;
import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity;
import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity_MembersInjector;
import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity;
import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity_MembersInjector;
import de.melteza.mobilesecurity.launcher.registration.RegistrationInteractor;
import de.melteza.mobilesecurity.launcher.tracking.TrackingInteractor;
import de.melteza.mobilesecurity.license.LicenseCheckWorker;
import de.melteza.mobilesecurity.license.LicenseCheckWorker_MembersInjector;
import de.melteza.mobilesecurity.notification.NotificationActionService;
import de.melteza.mobilesecurity.notification.NotificationActionService_MembersInjector;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.scan.signatures.ClientIdentifier;
import de.melteza.mobilesecurity.util.BuildUtilities;

/**
 * Holds the per-target subcomponents for dagger.android injection. Each subcomponent keeps a
 * reference to the shared AppComponentImpl and builds its unscoped objects anew on every call.
 * Only what AppComponentImpl hands out can be shared between targets.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent {
  private static final class OnboardingActivitySubcomponentImpl implements ActivityModule_BindOnboardingActivity$OnboardingActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    /**
     * This self-reference is never read in the code shown here.
     */
    private final OnboardingActivitySubcomponentImpl onboardingActivitySubcomponentImpl = this;

    private OnboardingActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        OnboardingActivity instance) {

      // The instance parameter is not stored. inject() receives the target again, so keeping it
      // here is not needed.
      this.appComponentImpl = appComponentImpl;

    }

    private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
      // OnboardingActivity only gets core preferences from the app component and builds nothing of
      // its own.
      OnboardingActivity_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      return instance;
    }

    @Override
    public void inject(OnboardingActivity instance) {
      // Called once per target by the dispatching injector. Calling it again builds and sets every
      // member anew.
      injectOnboardingActivity(instance);
    }
  }

  private static final class OnboardingActivitySubcomponentFactory implements ActivityModule_BindOnboardingActivity$OnboardingActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private OnboardingActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_BindOnboardingActivity$OnboardingActivitySubcomponent create(
        OnboardingActivity instance) {
      // A null target fails here, before a subcomponent is built, instead of failing later during
      // injection.
      Preconditions.checkNotNull(instance);
      return new OnboardingActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class NotificationActionServiceSubcomponentImpl implements ServiceModule_BindNotificationActionService$NotificationActionServiceSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final NotificationActionServiceSubcomponentImpl notificationActionServiceSubcomponentImpl = this;

    private NotificationActionServiceSubcomponentImpl(AppComponentImpl appComponentImpl,
        NotificationActionService instance) {

      // As in the onboarding subcomponent, the service instance is dropped and only the app
      // component is kept.
      this.appComponentImpl = appComponentImpl;

    }

    private NotificationActionService injectNotificationActionService(
        NotificationActionService instance) {
      // WorkManager comes from the app component, so the service never creates its own instance.
      NotificationActionService_MembersInjector.injectWorkManager(instance, appComponentImpl.workManager());
      return instance;
    }

    @Override
    public void inject(NotificationActionService instance) {
      injectNotificationActionService(instance);
    }
  }

  private static final class NotificationActionServiceSubcomponentFactory implements ServiceModule_BindNotificationActionService$NotificationActionServiceSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private NotificationActionServiceSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceModule_BindNotificationActionService$NotificationActionServiceSubcomponent create(
        NotificationActionService instance) {
      // Fails on a null service right away, before any subcomponent is created.
      Preconditions.checkNotNull(instance);
      return new NotificationActionServiceSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class LoginTypeSelectionFragmentSubcomponentImpl implements FragmentModule_BindLoginTypeSelectionFragment$LoginTypeSelectionFragmentSubcomponent {
    private final LauncherModule launcherModule;

    private final LoginTypeSelectionFragment instance;

    private final AppComponentImpl appComponentImpl;

    private final LoginTypeSelectionFragmentSubcomponentImpl loginTypeSelectionFragmentSubcomponentImpl = this;

    private LoginTypeSelectionFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        LauncherModule launcherModuleParam, LoginTypeSelectionFragment instanceParam) {

      this.appComponentImpl = appComponentImpl;
      this.launcherModule = launcherModuleParam;
      // The fragment is kept because view() needs it after construction has finished.
      this.instance = instanceParam;

    }

    /**
     * Every call asks the module afresh with the fragment captured at construction. Here that
     * happens once, when presenter() runs during injection.
     */
    private LoginTypeSelectionContract$View view() {
      return LauncherModule_ProvideLoginTypeSelectionContractViewFactory.provideLoginTypeSelectionContractView(launcherModule, instance);
    }

    /**
     * The presenter is built around the view taken from this same fragment. Injecting it into a
     * different fragment would tie it to the wrong view.
     */
    private LoginTypeSelectionContract$Presenter presenter() {
      return LauncherModule_ProvideLoginTypeSelectionContractPresenterFactory.provideLoginTypeSelectionContractPresenter(launcherModule, view());
    }

    /**
     * The android injector is set before the presenter and the preferences. Building the presenter
     * may already rely on it, so keep this order when adding members.
     */
    private LoginTypeSelectionFragment injectLoginTypeSelectionFragment(
        LoginTypeSelectionFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      LoginTypeSelectionFragment_MembersInjector.injectPresenter(instance, presenter());
      LoginTypeSelectionFragment_MembersInjector.injectFeatureTogglePreferences(instance, featureTogglePreferences());
      return instance;
    }

    /**
     * Each call builds a new FeatureTogglePreferences over the application, so the fragment never
     * shares an instance with another target. Any state that must be shared has to live in the
     * underlying storage, not in this object.
     */
    private FeatureTogglePreferences featureTogglePreferences() {
      return new FeatureTogglePreferences(appComponentImpl.application);
    }

    @Override
    public void inject(LoginTypeSelectionFragment instance) {
      injectLoginTypeSelectionFragment(instance);
    }
  }

  private static final class LoginTypeSelectionFragmentSubcomponentFactory implements FragmentModule_BindLoginTypeSelectionFragment$LoginTypeSelectionFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LoginTypeSelectionFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindLoginTypeSelectionFragment$LoginTypeSelectionFragmentSubcomponent create(
        LoginTypeSelectionFragment instance) {
      Preconditions.checkNotNull(instance);
      // A new LauncherModule is made for every fragment, so provider methods never see module
      // state left over from an earlier fragment.
      return new LoginTypeSelectionFragmentSubcomponentImpl(appComponentImpl, new LauncherModule(), instance);
    }
  }

  private static final class LoginDialogSubcomponentImpl implements DialogModule_BindLoginDialog$LoginDialogSubcomponent {
    private final LauncherModule launcherModule;

    private final LoginDialog instance;

    private final AppComponentImpl appComponentImpl;

    private final LoginDialogSubcomponentImpl loginDialogSubcomponentImpl = this;

    private LoginDialogSubcomponentImpl(AppComponentImpl appComponentImpl,
        LauncherModule launcherModuleParam, LoginDialog instanceParam) {

      this.appComponentImpl = appComponentImpl;
      this.launcherModule = launcherModuleParam;
      // The dialog is kept for view(), which runs later, during injection.
      this.instance = instanceParam;

    }

    private LoginContract$View view() {
      return LauncherModule_ProvideLoginContractViewFactory.provideLoginContractView(launcherModule, instance);
    }

    /**
     * The dialog uses the AppCompat dialog-fragment injector instead of the plain fragment one,
     * matching its base class. Mixing the two up would fail to compile.
     */
    private LoginDialog injectLoginDialog(LoginDialog instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      LoginDialog_MembersInjector.injectPresenter(instance, presenter());
      LoginDialog_MembersInjector.injectFeatureTogglePreferences(instance, featureTogglePreferences());
      return instance;
    }

    private LoginContract$Presenter presenter() {
      // The presenter gets a new LoginInteractor and TrackingInteractor on each call. The feature
      // toggle interactor and the secure preferences come from the app component, so any sharing
      // of those is decided there, not here.
      return LauncherModule_ProvideLoginContractPresenterFactory.provideLoginContractPresenter(launcherModule, view(), loginInteractor(), appComponentImpl.featureToggleInteractor(), trackingInteractor());
    }

    private LoginInteractor loginInteractor() {
      // The whole login chain is rebuilt per call: CustomPostLoginInteractor, then
      // ScanPreferences, ClientIdentifier and UpdateManagerId. None of these objects are reused
      // across dialogs or activities.
      return new LoginInteractor(customPostLoginInteractor(), clientIdentifier(), updateManagerId(), appComponentImpl.securePreferences(), appComponentImpl.updateManagerService());
    }

    private TrackingInteractor trackingInteractor() {
      return new TrackingInteractor(appComponentImpl.application, appComponentImpl.securePreferences());
    }

    private CustomPostLoginInteractor customPostLoginInteractor() {
      return new CustomPostLoginInteractor(scanPreferences());
    }

    private ClientIdentifier clientIdentifier() {
      // The argument order matters because both values are strings. Swapping namedString and
      // namedString2 still compiles but passes them into the wrong ClientIdentifier parameters.
      return new ClientIdentifier(appComponentImpl.namedString(), appComponentImpl.namedString2());
    }

    private UpdateManagerId updateManagerId() {
      // A new BuildUtilities is made here instead of being taken from the graph. UpdateManagerId
      // therefore always uses this concrete class, whatever bindings exist elsewhere.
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

  private static final class LoginDialogSubcomponentFactory implements DialogModule_BindLoginDialog$LoginDialogSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LoginDialogSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public DialogModule_BindLoginDialog$LoginDialogSubcomponent create(LoginDialog instance) {
      Preconditions.checkNotNull(instance);
      // Like the fragments, each LoginDialog gets its own LauncherModule.
      return new LoginDialogSubcomponentImpl(appComponentImpl, new LauncherModule(), instance);
    }
  }

  private static final class LicenseCheckWorkerSubcomponentImpl implements WorkerModule_BindLicenseCheckWorker$LicenseCheckWorkerSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final LicenseCheckWorkerSubcomponentImpl licenseCheckWorkerSubcomponentImpl = this;

    private LicenseCheckWorkerSubcomponentImpl(AppComponentImpl appComponentImpl,
        LicenseCheckWorker instance) {

      // The worker instance is not kept. Only inject() uses it.
      this.appComponentImpl = appComponentImpl;

    }

    /**
     * The worker builds its own UpdateManagerId. The update manager API, the URL factory and the
     * secure preferences come from the app component.
     */
    private UpdateManagerId updateManagerId() {
      return new UpdateManagerId(appComponentImpl.contentResolver(), new BuildUtilities());
    }

    /**
     * All four members are set before the worker runs. Anything the worker reads during
     * construction is still unset at that point.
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

  private static final class LicenseCheckWorkerSubcomponentFactory implements WorkerModule_BindLicenseCheckWorker$LicenseCheckWorkerSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LicenseCheckWorkerSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WorkerModule_BindLicenseCheckWorker$LicenseCheckWorkerSubcomponent create(
        LicenseCheckWorker instance) {
      // Fails on a null worker right away, before any subcomponent is created.
      Preconditions.checkNotNull(instance);
      return new LicenseCheckWorkerSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class LegalAgreementFragmentSubcomponentImpl implements FragmentModule_BindLegalAgreementFragment$LegalAgreementFragmentSubcomponent {
    private final LauncherModule launcherModule;

    private final LegalAgreementFragment instance;

    private final AppComponentImpl appComponentImpl;

    private final LegalAgreementFragmentSubcomponentImpl legalAgreementFragmentSubcomponentImpl = this;

    private LegalAgreementFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        LauncherModule launcherModuleParam, LegalAgreementFragment instanceParam) {

      this.appComponentImpl = appComponentImpl;
      this.launcherModule = launcherModuleParam;
      // The fragment is kept for view(), which runs later, during injection.
      this.instance = instanceParam;

    }

    private LegalAgreementContract$View view() {
      return LauncherModule_ProvideLegalAgreementContractViewFactory.provideLegalAgreementContractView(launcherModule, instance);
    }

    /**
     * The injector goes in first, then the presenter, which builds the whole interactor chain once
     * per injection.
     */
    private LegalAgreementFragment injectLegalAgreementFragment(LegalAgreementFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      LegalAgreementFragment_MembersInjector.injectPresenter(instance, presenter());
      return instance;
    }

    private LegalAgreementContract$Presenter presenter() {
      // The argument order follows the parameters of provideLegalAgreementContractPresenter.
      // LoginInteractor and RegistrationInteractor each receive their own UpdateManagerId, so the
      // two never share an instance.
      return LauncherModule_ProvideLegalAgreementContractPresenterFactory.provideLegalAgreementContractPresenter(launcherModule, view(), appComponentImpl.securePreferences(), loginInteractor(), registrationInteractor(), new CustomIntentUriInterpreter(), featureTogglePreferences(), appComponentImpl.featureToggleInteractor());
    }

    private LoginInteractor loginInteractor() {
      return new LoginInteractor(customPostLoginInteractor(), clientIdentifier(), updateManagerId(), appComponentImpl.securePreferences(), appComponentImpl.updateManagerService());
    }

    private RegistrationInteractor registrationInteractor() {
      // RegistrationInteractor gets a fresh UpdateManagerId, separate from the one
      // loginInteractor() builds during the same presenter() call.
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

  private static final class LegalAgreementFragmentSubcomponentFactory implements FragmentModule_BindLegalAgreementFragment$LegalAgreementFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LegalAgreementFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentModule_BindLegalAgreementFragment$LegalAgreementFragmentSubcomponent create(
        LegalAgreementFragment instance) {
      Preconditions.checkNotNull(instance);
      // A new LauncherModule is made for every LegalAgreementFragment.
      return new LegalAgreementFragmentSubcomponentImpl(appComponentImpl, new LauncherModule(), instance);
    }
  }

  private static final class LauncherActivitySubcomponentImpl implements ActivityModule_BindLauncherActivity$LauncherActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final LauncherActivitySubcomponentImpl launcherActivitySubcomponentImpl = this;

    private LauncherActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        LauncherActivity instance) {

      // The activity instance is not stored because nothing here builds a view from it.
      this.appComponentImpl = appComponentImpl;

    }

    /**
     * The LauncherActivity receives a LoginInteractor built independently from the ones in
     * LoginDialog and LegalAgreementFragment. Login state held inside an interactor object is
     * therefore not shared between screens.
     */
    private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      LauncherActivity_MembersInjector.injectCorePreferences(instance, appComponentImpl.corePreferences());
      LauncherActivity_MembersInjector.injectSecurePreferences(instance, appComponentImpl.securePreferences());
      LauncherActivity_MembersInjector.injectLoginInteractor(instance, loginInteractor());
      LauncherActivity_MembersInjector.injectFeatureToggleInteractor(instance, appComponentImpl.featureToggleInteractor());
      return instance;
    }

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

  private static final class LauncherActivitySubcomponentFactory implements ActivityModule_BindLauncherActivity$LauncherActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LauncherActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_BindLauncherActivity$LauncherActivitySubcomponent create(
        LauncherActivity instance) {
      // Fails on a null activity right away, before any subcomponent is created.
      Preconditions.checkNotNull(instance);
      return new LauncherActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

}
