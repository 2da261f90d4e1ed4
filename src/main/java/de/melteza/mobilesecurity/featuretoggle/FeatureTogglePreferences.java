/*
 * Reads feature toggle flags from the app's default shared preferences, where each flag is stored
 * under a key taken from a string resource. Each getter looks up its key on every call and returns
 * false when nothing has been stored yet, so every feature stays off until something writes true
 * under that key. The class only reads and never writes these flags.
 */
package de.melteza.mobilesecurity.featuretoggle;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import de.melteza.mobilesecurity2.R;

@SuppressWarnings("WeakerAccess")
public class FeatureTogglePreferences {

    private final Context            context;
    private final SharedPreferences  preferences;

    @SuppressWarnings("WeakerAccess")
    public FeatureTogglePreferences(Context context) {
        // The application context is kept so that the stored reference does not hold on to a
        // shorter-lived caller such as an activity.
        this.context = context.getApplicationContext();
        // The default shared preferences file is per package, so it is the same file whichever
        // context is passed here.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isLoginAvailable() {
        // Because the default is false, a missing or misspelled key reads as "login not
        // available".
        return preferences.getBoolean(context.getString(R.string.feature_toggle_login), false);
    }

    public boolean isActivationAvailable() {
        return preferences.getBoolean(
                context.getString(R.string.feature_toggle_activation),
                false);
    }

    public boolean isTrialRegistrationAvailable() {
        return preferences.getBoolean(
                context.getString(R.string.feature_toggle_trial_registration),
                false);
    }

    public boolean isCustomLogin() {
        return preferences.getBoolean(
                context.getString(R.string.feature_toggle_custom_login),
                false);
    }

    public boolean shouldShowAccountSettings() {
        return preferences.getBoolean(
                context.getString(R.string.feature_toggle_account_settings),
                false);
    }

    public boolean isRegistrationViaIntent() {
        return preferences.getBoolean(context.getString(R.string.feature_toggle_registration_via_intent), false);
    }

    public boolean isDisplayCancelSubscription() {
        return preferences.getBoolean(
                context.getString(R.string.feature_toggle_cancel_subscription),
                false);
    }
}
