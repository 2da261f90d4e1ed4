/*
 * Supplies the login presenter by passing the login view contract, a LoginInteractor, a
 * FeatureToggleInteractor and a TrackingInteractor to LauncherModule. Each time get() is called,
 * it resolves the four providers in parameter order and hands the results to the static method.
 * That method can also be called directly with ready instances, and it rejects a null presenter
 * from the module.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.launcher.login.view.LoginContract;
import de.melteza.mobilesecurity.launcher.tracking.TrackingInteractor;

public final class LauncherModule_ProvideLoginContractPresenterFactory implements Provider<LoginContract.Presenter> {
  private final LauncherModule module;

  /**
   * Typed as the view contract rather than the dialog, so whatever is bound to LoginContract.View
   * chooses the object the presenter receives.
   */
  private final Provider<LoginContract.View> viewProvider;

  private final Provider<LoginInteractor> loginInteractorProvider;

  private final Provider<FeatureToggleInteractor> featureToggleInteractorProvider;

  private final Provider<TrackingInteractor> trackingInteractorProvider;

  public LauncherModule_ProvideLoginContractPresenterFactory(LauncherModule module,
      Provider<LoginContract.View> viewProvider,
      Provider<LoginInteractor> loginInteractorProvider,
      Provider<FeatureToggleInteractor> featureToggleInteractorProvider,
      Provider<TrackingInteractor> trackingInteractorProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.loginInteractorProvider = loginInteractorProvider;
    this.featureToggleInteractorProvider = featureToggleInteractorProvider;
    this.trackingInteractorProvider = trackingInteractorProvider;
  }

  @Override
  public LoginContract.Presenter get() {
    return provideLoginContractPresenter(module, viewProvider.get(), loginInteractorProvider.get(), featureToggleInteractorProvider.get(), trackingInteractorProvider.get());
  }

  public static LoginContract.Presenter provideLoginContractPresenter(LauncherModule instance,
      LoginContract.View view, LoginInteractor loginInteractor,
      FeatureToggleInteractor featureToggleInteractor,
      TrackingInteractor trackingInteractor) {
    // checkNotNullFromProvides throws a NullPointerException if the module yields null, so the
    // failure points to this binding rather than to a later use.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLoginContractPresenter(view, loginInteractor, featureToggleInteractor, trackingInteractor));
  }
}
