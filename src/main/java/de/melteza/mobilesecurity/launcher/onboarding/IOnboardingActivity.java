/*
 * Marks the onboarding host activity as a FragmentInteractor without adding members.
 */
package de.melteza.mobilesecurity.launcher.onboarding;

import de.melteza.mobilesecurity.navigation.FragmentInteractor;

public interface IOnboardingActivity extends FragmentInteractor {
}
