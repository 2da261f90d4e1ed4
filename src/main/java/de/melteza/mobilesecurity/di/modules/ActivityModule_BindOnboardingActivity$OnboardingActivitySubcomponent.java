package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity;

public interface ActivityModule_BindOnboardingActivity$OnboardingActivitySubcomponent extends
    AndroidInjector<OnboardingActivity> {
  /**
   * Factory through which the dispatching injector builds an OnboardingActivity subcomponent.
   */
  interface Factory extends AndroidInjector.Factory<OnboardingActivity> {}
}
