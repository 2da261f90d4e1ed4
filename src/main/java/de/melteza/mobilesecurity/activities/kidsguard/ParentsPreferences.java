/*
 * Settings screen for the kidsguard parent options, built from the parents_preferences XML.
 * onCreate looks up preferences by key and wires listeners onto them. Three checkboxes only report
 * their new state to Adjust. The allowed-time field validates its text and mirrors it into
 * MobileSecurityPreferences. Two reset entries clear either the time limit or the counted usage
 * time. The allowed-time field, its summary and the limited flag are shared state that onCreate,
 * the listeners and onActivityResult all update.
 */
package de.melteza.mobilesecurity.activities.kidsguard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.MenuItem;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.antitheft.DeviceAdmin;
import de.melteza.mobilesecurity.intents.GdPreferenceActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

/**
 *
 * This is the activity for the advanced setting in the kidsguard settings. The settings like the lock time can be changed and a reset button is
 * provided.
 *
 */
public class ParentsPreferences extends GdPreferenceActivity {

    /**
     * Kept so the anonymous listeners can hand the activity to DeviceAdmin, MyUtil and Toast.
     */
    Activity activity;
    /**
     * The allowed-time field, or null when the XML has no entry with that key; each use checks for
     * null first.
     */
    EditTextPreference mAllowedTime;
    MobileSecurityPreferences preferences;
    /**
     * 1440 minutes. An empty limit, or one at or above this value, is treated as no limit.
     */
    private static final int A_DAY_IN_MINUTES = 24 * 60;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        preferences = new MobileSecurityPreferences(this);
        addPreferencesFromResource(R.xml.parents_preferences);
        // Each of these three checkbox listeners sends one Adjust event when the box is switched
        // on and another when it is switched off, then returns true so the framework stores the
        // new state.
        CheckBoxPreference airplaneMode = (CheckBoxPreference) findPreference("KIDSGUARD_AIRPLANE_MODE");
        airplaneMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                if (o instanceof Boolean) {
                    boolean b = (boolean) o;
                    if (b) {
                        Adjust.trackEvent("6douyt");
                    } else {
                        Adjust.trackEvent("733ofq");
                    }
                }
                return true;
            }
        });
        CheckBoxPreference wifi = (CheckBoxPreference) findPreference("KIDSGUARD_WIFI_OFF");
        wifi.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                if (o instanceof Boolean) {
                    boolean b = (boolean) o;
                    if (b) {
                        Adjust.trackEvent("ojh62m");
                    } else {
                        Adjust.trackEvent("oxgg0h");
                    }
                }
                return true;
            }
        });
        CheckBoxPreference fixVolumeKeys = (CheckBoxPreference) findPreference("KIDSGUARD_FIX_VOLUME_KEYS_CALLS");
        fixVolumeKeys.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                if (o instanceof Boolean) {
                    boolean b = (boolean) o;
                    if (b) {
                        Adjust.trackEvent("ltfxpp");
                    } else {
                        Adjust.trackEvent("y3fw2w");
                    }
                }
                return true;
            }
        });
        Preference resetUsageTime = (Preference) findPreference("KIDSGUARD_RESET_OVERALL_USAGE_TIME");
        Preference resetTimeLimit = (Preference) findPreference("KIDSGUARD_RESET_TIME_LIMIT");
        mAllowedTime = (EditTextPreference) findPreference("KIDSGUARD_OVERALL_ALLOWED_USAGE_TIME");
        if (mAllowedTime != null) {
            mAllowedTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Ask for device admin rights if they are missing
                    if (!DeviceAdmin.isActive(activity)) {
                        // After asking for device admin rights, the click goes on to the normal
                        // edit handling.
                        MyUtil.requestToAddDeviceAdmin(activity);
                    }
                    // Returning false does not consume the click, so Android's remaining click
                    // handling for the preference still runs.
                    return false;
                }
            });
            // Copies the field's current text into the app preferences on each start, so both
            // agree before the summary is built from the stored value.
            preferences.setKidsguardOverallAllowedUsageTimeLimit(mAllowedTime.getText().toString());
            setAllowedTimeSummary(preferences.getKidsguardOverallAllowedUsageTimeLimit());

            mAllowedTime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String limitString = (String) newValue;
                    // Text that is not a number, or too long for an int, counts as a full day.
                    if (!limitString.matches("\\d{0,9}")) limitString = A_DAY_IN_MINUTES + "";
                    // For example, "90" passes the digit check and is stored as is, giving the
                    // summary "90" plus the plural minutes text, while "abc" becomes "1440" before
                    // it is stored.
                    preferences.setKidsguardOverallAllowedUsageTimeLimit(limitString);
                    mAllowedTime.setText(limitString);
                    setAllowedTimeSummary(limitString);
                    // An empty value, or one of a full day (1440 minutes) or more, turns the limit
                    // off. Returning false then rejects the change, although the text and the app
                    // preference were already set just above.
                    if (!"".equals(limitString) && Integer.parseInt(limitString) < A_DAY_IN_MINUTES) {
                        // Values from "0" up to "1439" land here, set the limited flag and let the
                        // framework keep the value.
                        Adjust.trackEvent("tbffbc");
                        preferences.setKidsguardOverallUsageTimeLimited(true);
                        return true;

                    } else {
                        preferences.setKidsguardOverallUsageTimeLimited(false);
                        return false;
                    }
                }
            });
        }

        if (resetTimeLimit != null) {
            resetTimeLimit.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    // Clears the flag, the stored limit and the field text, then shows the generic
                    // summary, the same summary setAllowedTimeSummary("") would produce.
                    preferences.setKidsguardOverallUsageTimeLimited(false);
                    preferences.setKidsguardOverallAllowedUsageTimeLimit("");
                    if (mAllowedTime != null) {
                        mAllowedTime.setText("");
                        mAllowedTime.setSummary(getString(R.string.kidsguard_set_allowed_usage_time_summary));
                    }
                    Adjust.trackEvent("g42szd");
                    Toast.makeText(activity, R.string.kidsguard_reset_time_limit_toast_text, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        }
        if (resetUsageTime != null) {
            resetUsageTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    // Only the counted usage time is reset; the limit and the limited flag stay as
                    // they were.
                    preferences.resetOverallUsageTime();
                    Adjust.trackEvent("wtcosl");
                    Toast.makeText(activity, R.string.kidsguard_reset_usage_time_toast_text, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: the result is not RESULT_OK and the request code is not 666.
        // The limit is then switched off and the field emptied, while the stored limit value is
        // left untouched.
        if (resultCode != RESULT_OK && requestCode != 666) {
            preferences.setKidsguardOverallUsageTimeLimited(false);
            if (mAllowedTime != null) {
                mAllowedTime.setText("");
                mAllowedTime.setSummary(getString(R.string.kidsguard_set_allowed_usage_time_summary));
            }
        }
    }

    /**
     * Picks the summary from the minute count. Empty or 0 gives the generic text, 1 the singular
     * text, and for example 45 gives "45 " plus the plural text. The string must be empty or all
     * digits, otherwise parseInt throws.
     */
    public void setAllowedTimeSummary(String minutes) {
        int i = 0;
        if (!"".equals(minutes)) {
            i = Integer.parseInt(minutes);
        }
        if (mAllowedTime != null) {
            if (i > 1) {
                mAllowedTime.setSummary(i + " " + getString(R.string.kidsguard_set_allowed_usage_time_summary_minutes_plural));
            } else if (i == 1) {
                mAllowedTime.setSummary(i + " " + getString(R.string.kidsguard_set_allowed_usage_time_summary_minutes_singular));
            } else {
                mAllowedTime.setSummary(getString(R.string.kidsguard_set_allowed_usage_time_summary));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up/home button closes the screen; other items go to the superclass.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
