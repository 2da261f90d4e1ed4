/*
 * Writes dependencies straight into a LoginDialog's fields. Each static method sets one field, the
 * presenter or the feature-toggle preferences, on the given instance.
 */
package de.melteza.mobilesecurity.launcher.login.view;

import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;

public final class LoginDialog_MembersInjector {
  public static void injectPresenter(
      LoginDialog instance, LoginContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectFeatureTogglePreferences(
      LoginDialog instance, FeatureTogglePreferences featureTogglePreferences) {
    instance.featureTogglePreferences = featureTogglePreferences;
  }
}
