/*
 * Builds the login presenter from four inputs: a LoginContract.View, a LoginInteractor, a
 * FeatureToggleInteractor and a TrackingInteractor. Each is pulled from its provider at call time
 * and passed to LauncherModule.provideLoginContractPresenter. Nothing is cached, so every get()
 * repeats the lookups, and a null presenter raises NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.launcher.login.view.LoginContract;
import de.melteza.mobilesecurity.launcher.tracking.TrackingInteractor;

import javax.inject.Provider;

public final class LauncherModule_ProvideLoginPresenterFactory implements Provider<LoginContract.Presenter> {
  private final LauncherModule module;

  private final Provider<LoginContract.View> viewProvider;

  private final Provider<LoginInteractor> loginInteractorProvider;

  private final Provider<FeatureToggleInteractor> featureToggleInteractorProvider;

  private final Provider<TrackingInteractor> trackingInteractorProvider;

  public LauncherModule_ProvideLoginPresenterFactory(LauncherModule module,
      Provider<LoginContract.View> viewProvider, Provider<LoginInteractor> loginInteractorProvider,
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
    // Providers are asked in parameter order (view, login, feature toggle, tracking) because Java
    // evaluates arguments left to right. A throwing provider stops the ones after it.
    return provideLoginPresenter(module, viewProvider.get(), loginInteractorProvider.get(), featureToggleInteractorProvider.get(), trackingInteractorProvider.get());
  }

  /**
   * Static entry for callers that hold all four values; they reach the module in this order.
   */
  public static LoginContract.Presenter provideLoginPresenter(LauncherModule instance,
      LoginContract.View view, LoginInteractor loginInteractor,
      FeatureToggleInteractor featureToggleInteractor,
      TrackingInteractor trackingInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoginContractPresenter(view, loginInteractor, featureToggleInteractor, trackingInteractor));
  }
}
