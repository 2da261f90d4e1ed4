/*
 * Assigns the given CorePreferences to an OnboardingActivity's field, replacing any earlier value.
 */
package de.melteza.mobilesecurity.launcher.onboarding;

import de.melteza.mobilesecurity.base.CorePreferences;

public final class OnboardingActivity_MembersInjector {
  public static void injectCorePreferences(OnboardingActivity instance,
      CorePreferences corePreferences) {
    instance.corePreferences = corePreferences;
  }
}
