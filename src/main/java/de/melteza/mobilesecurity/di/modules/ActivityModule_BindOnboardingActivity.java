/*
 * Declares the Dagger Android injector that OnboardingActivity gets from the nested factory at
 * injection time.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity;

public abstract class ActivityModule_BindOnboardingActivity {
  /**
   * Subcomponent whose inject fills one OnboardingActivity's injected fields.
   */
  public interface OnboardingActivitySubcomponent extends
      AndroidInjector<OnboardingActivity> {
    /**
     * Factory through which the dispatching injector builds an OnboardingActivity subcomponent.
     */
    interface Factory extends AndroidInjector.Factory<OnboardingActivity> {}
  }
}
