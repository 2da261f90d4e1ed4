/*
 * Writes the presenter and the feature-toggle preferences straight into a
 * LoginTypeSelectionFragment's fields, one static method per field, with no checks on the values
 * passed.
 */
package de.melteza.mobilesecurity.launcher.logintypeselection.view;

import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;

public final class LoginTypeSelectionFragment_MembersInjector {
  public static void injectPresenter(LoginTypeSelectionFragment instance,
      LoginTypeSelectionContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectFeatureTogglePreferences(LoginTypeSelectionFragment instance,
      FeatureTogglePreferences featureTogglePreferences) {
    instance.featureTogglePreferences = featureTogglePreferences;
  }
}
