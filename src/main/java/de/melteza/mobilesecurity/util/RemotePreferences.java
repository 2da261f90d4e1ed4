package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Copies of the values that must outlive the app's own settings: trial data, login limit,
 * user name, the anti-theft and app-lock passwords and the wizard state. Kept in a preferences
 * file of their own, apart from the default preferences the app's settings reset.
 */
public class RemotePreferences {

	private static final String FILE = "remote_preferences";
	private static final String TRIAL_STATE = "TRIAL_STATE";
	private static final String TRIAL_GENERATION = "TRIAL_GENERATION";
	private static final String TRIAL_REGNO = "TRIAL_REGNO";
	private static final String TRIAL_REGISTRATION_DATE = "TRIAL_REGISTRATION_DATE";
	private static final String LOGIN_LIMIT = "LOGIN_LIMIT";
	private static final String USERNAME = "USERNAME";
	private static final String ANTITHEFT_PASSWORD = "ANTITHEFT_PASSWORD";
	private static final String APPLOCK_PASSWORD = "APPLOCK_PASSWORD";
	private static final String PHISHING_TIMEOUT = "PHISHING_TIMEOUT";
	private static final String WIZARD_AUTH_SUCCESSFUL = "WIZARD_AUTH_SUCCESSFUL";
	private static final String STARTED = "STARTED";

	private final SharedPreferences preferences;

	public RemotePreferences(Context context) {
		// The application context keeps this object from holding on to an activity.
		preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public boolean remoteTrialIsEmpty() {
		// A single stored trial key is enough for the trial data to count as not empty.
		return !preferences.contains(TRIAL_STATE) && !preferences.contains(TRIAL_GENERATION)
				&& !preferences.contains(TRIAL_REGNO) && !preferences.contains(TRIAL_REGISTRATION_DATE);
	}

	public void setTrialData(Context context, Trial trial) {
		// All four values go through one editor, so they are saved together; apply() writes to
		// disk in the background.
		preferences.edit().putInt(TRIAL_STATE, trial.getTrialState()).putInt(TRIAL_GENERATION, trial.getGeneration())
				.putString(TRIAL_REGNO, trial.getRegNoEnc())
				.putLong(TRIAL_REGISTRATION_DATE, trial.getFreeTrialRegistrationDate()).apply();
	}

	/** Loads the stored trial data into trial (without writing it back). */
	public void getTrialData(Context context, Trial trial) {
		// Each missing key falls back to the trial's current value, so fields that were never
		// stored stay as they are.
		trial.setTrialState(preferences.getInt(TRIAL_STATE, trial.getTrialState()));
		trial.setGeneration(preferences.getInt(TRIAL_GENERATION, trial.getGeneration()), false);
		trial.setRegNoEnc(preferences.getString(TRIAL_REGNO, trial.getRegNoEnc()));
		trial.setFreeTrialRegistrationDate(preferences.getLong(TRIAL_REGISTRATION_DATE, trial.getFreeTrialRegistrationDate()));
	}

	/** The stored login limit, or null. */
	public Date getLoginLimit(Context context) {
		// 0 means no limit is stored, so a limit stored at epoch 0 also reads back as null.
		long time = preferences.getLong(LOGIN_LIMIT, 0);
		return time == 0 ? null : new Date(time);
	}

	public void setLoginLimit(Context context, Date date) {
		if (date == null) {
			// Removing the key makes getLoginLimit return null again.
			preferences.edit().remove(LOGIN_LIMIT).apply();
		} else {
			preferences.edit().putLong(LOGIN_LIMIT, date.getTime()).apply();
		}
	}

	public void setUsername(Context context, String encodedUsername) {
		preferences.edit().putString(USERNAME, encodedUsername).apply();
	}

	public String getAntitheftPassword(Context context) {
		// Gives an empty string if no password was ever stored.
		return preferences.getString(ANTITHEFT_PASSWORD, "");
	}

	public void setAntitheftPassword(Context context, String password) {
		preferences.edit().putString(ANTITHEFT_PASSWORD, password).apply();
	}

	public void setApplockPassword(Context context, String password) {
		preferences.edit().putString(APPLOCK_PASSWORD, password).apply();
	}

	public void setPhishingTimeout(Context context, int time) {
		preferences.edit().putInt(PHISHING_TIMEOUT, time).apply();
	}

	public void setWizardAuthSuccessful(Context context, boolean authSuccessful) {
		preferences.edit().putBoolean(WIZARD_AUTH_SUCCESSFUL, authSuccessful).apply();
	}

	/** Records that the app was started (the wizard ran) on this device. */
	public void setStarted(Context context) {
		preferences.edit().putBoolean(STARTED, true).apply();
	}
}
