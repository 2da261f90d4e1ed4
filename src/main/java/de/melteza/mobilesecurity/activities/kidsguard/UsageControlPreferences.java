/*
 * Usage control settings screen, built from the usagecontrol_preferences XML, where a location fix
 * (address plus radius) and an overall usage time limit can be switched on and set. Two checkboxes
 * enable or disable their dependent fields through configurateLocationLayout and
 * configurateTimeLayout. These run once in onCreate with the stored state and again from the
 * change listeners. configurateOverAllTimeLayout caps the time value and writes it to
 * MobileSecurityPreferences. configurateAdressButton turns the address into coordinates and caches
 * them in the default SharedPreferences, keyed by the address text.
 */
package de.melteza.mobilesecurity.activities.kidsguard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Toast;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.GdPreferenceActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

/**
 *
 * This is the activity for the usage control settings. The time limits and location fix can be changed and set.
 *
 */
public class UsageControlPreferences extends GdPreferenceActivity{

    MobileSecurityPreferences preferences;
    Activity activity;
    private CheckBoxPreference preferenceAddTimescope;
    private CheckBoxPreference checkBoxLocationActivated;
    private CheckBoxPreference checkBoxTimeActivated;
    private EditTextPreference editTextSetAdress;
    private EditTextPreference editTextSetRadius;
    private EditTextPreference editTextSetOverallTime;
    /**
     * Default SharedPreferences, read for the stored address and radius and for the cached
     * coordinates.
     */
    private SharedPreferences prefs;
    /**
     * 1440 minutes; a larger overall limit is capped to this value.
     */
    private static final int A_DAY_IN_MINUTES = 24*60;
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        preferences = new MobileSecurityPreferences(this);
        prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        addPreferencesFromResource(R.xml.usagecontrol_preferences);

        // Edit Text to set the overall usage time
        editTextSetOverallTime = (EditTextPreference) findPreference("KIDSGUARD_OVERALL_ALLOWED_USAGE_TIME");

        // Edit Text to set the location fix
        editTextSetAdress = (EditTextPreference) findPreference("KIDSGUARD_SET_ADRESS");
        editTextSetRadius = (EditTextPreference) findPreference("KIDSGUARD_SET_RADIUS");

        checkBoxLocationActivated = (CheckBoxPreference) findPreference("KIDSGUARD_CHECKBOX_LOCATION");

        checkBoxTimeActivated = (CheckBoxPreference) findPreference("KIDSGUARD_CHECKBOX_OVERALL_USAGE_TIME");

        //check whether the location fix or the time settings are currently being activated and enable/disable buttons accordingly
        configurateLocationLayout(checkBoxLocationActivated.isChecked());
        // Runs on every start of this screen. With the box checked, the stored field text is
        // re-applied through configurateOverAllTimeLayout, rewriting the stored limit and the
        // summary. Unchecked, it resets the counted usage time.
        configurateTimeLayout(checkBoxTimeActivated.isChecked());

        //Button for weekly scheduling
        preferenceAddTimescope = (CheckBoxPreference) findPreference("KIDSGUARD_ADD_TIMESCOPE");
        preferenceAddTimescope.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The checkbox has already toggled when the click listener runs, so the weekly
                // schedule opens only when the click left the box checked.
                if (preferenceAddTimescope.isChecked()) {
                MyUtil.startActivity(activity,
                        UsageControlWeeklySchedulePref.class);
                }
                return true;
            }
        });

        //check boxes: (De-)activate the dependent options
        if (checkBoxLocationActivated != null) {
            checkBoxLocationActivated
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference,
                                Object newValue) {
                            // The change listener runs before the box stores its new value, so the
                            // negated current state is the new state. For example, ticking an
                            // unchecked box passes true and enables the address and radius fields.
                            configurateLocationLayout(!checkBoxLocationActivated.isChecked());
                            return true;
                        }
                    });
        }

        if (checkBoxTimeActivated != null) {
            checkBoxTimeActivated
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference,
                                Object newValue) {
                            // Same inversion as above: ticking passes true, while unticking passes
                            // false, which also resets the counted usage time.
                            configurateTimeLayout(!checkBoxTimeActivated.isChecked());
                            return true;
                        }
                    });
        }

        // configure layout - set summary text
        if (editTextSetOverallTime != null) {
            editTextSetOverallTime
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                                                       public boolean onPreferenceChange(
                                                               Preference preference, Object newValue) {
                                                           String limitString = (String) newValue;
                                                           // Returning true lets the framework keep the raw
                                                           // text even when configurateOverAllTimeLayout stores
                                                           // a capped value.
                                                           configurateOverAllTimeLayout(limitString);
                                                           return true;
                                                       }
                                                   }
                    );
        }

        if (checkBoxTimeActivated != null) {
            checkBoxTimeActivated.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Fires on every click of the box, whether ticking or unticking it, so the
                    // counted usage time is reset and the field text emptied each time.
                    preferences.resetOverallUsageTime();
                    editTextSetOverallTime.setText("");
                    return true;
                }
            });
        }

        // Location fix
        // conf text when pressed ok
        if (editTextSetAdress != null) {

            // Concatenating with "" turns a null summary into the text "null". Only the exact
            // no-address string from the resources disables the radius field.
            String preferenceString = "" + editTextSetAdress.getSummary();
            if (preferenceString.compareTo(getString(R.string.kidsguard_usage_control_no_adress)) == 0) {
                if (editTextSetRadius != null)
                    editTextSetRadius.setEnabled(false);
            }
            editTextSetAdress.setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        public boolean onPreferenceChange(Preference preference,
                                Object newValue) {
                            String address = (String) newValue;
                            // Returns false for an address that cannot be resolved, which rejects
                            // the change, so the previous address stays stored.
                            return configurateAdressButton(address);
                        }
                    });
        }
        // configure layout
        if (editTextSetRadius != null) {
            String radiusKeyString = editTextSetRadius.getKey();
            // Restores the radius summary from the stored value; an empty value keeps the summary
            // from the XML.
            String prefRadiusString = prefs.getString(radiusKeyString, "");
            configurateRadiusButton(prefRadiusString);

            editTextSetRadius
                    .setOnPreferenceChangeListener(
                            new Preference.OnPreferenceChangeListener() {
                                public boolean onPreferenceChange(Preference preference,
                                        Object newValue) {
                                    String radius = (String) newValue;
                                    configurateRadiusButton(radius);
                                    return true;
                                }
                            });
        }
    }

    private void configurateOverAllTimeLayout(String limitString) {
        // Below 1440 the value is kept, e.g. 90 stays 90. A larger value is capped at 1440, so
        // 2000 becomes 1440. Empty is stored as "0" and leaves the limited flag unchanged. Text
        // that is not a number, or too long for an int, is also capped at 1440.
        if (!"".equals(limitString) && isBelowADay(limitString)) {
            preferences.setKidsguardOverallUsageTimeLimited(true);
            preferences.setKidsguardUsageTimeExceededShown(false);
        } else if (!"".equals(limitString)) {
            preferences.setKidsguardOverallUsageTimeLimited(true);
            preferences.setKidsguardUsageTimeExceededShown(false);
            limitString = A_DAY_IN_MINUTES + "";
        } else {
            limitString = 0 + "";
        }
        // The field text itself still receives the raw value from the framework after the listener
        // returns true. It can therefore show, for example, 2000 while 1440 is stored here.
        preferences.setKidsguardOverallAllowedUsageTimeLimit(limitString);
        editTextSetOverallTime.setSummary(getString(R.string.kidsguard_usage_control_allowed_usage_time_current) + " " + limitString + " " + getString(R.string.kidsguard_usage_control_allowed_usage_time_current_min));
    }
    /**
     * Text that is not a number, or that overflows an int, throws and counts as not below a day. A
     * leading minus parses, so "-5" counts as below a day.
     */
    private boolean isBelowADay(String limitString) {
        try {
            return Integer.parseInt(limitString) < A_DAY_IN_MINUTES;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Switches both location fields together. On enabling, the stored address is resolved again,
     * so its summary and cached coordinates are refreshed.
     */
    private void configurateLocationLayout(boolean value){
        if(value){
            editTextSetRadius.setEnabled(true);
            editTextSetAdress.setEnabled(true);
            if (editTextSetAdress != null) {
                String addressKeyString = editTextSetAdress.getKey();
                String address = prefs.getString(addressKeyString, "");
                configurateAdressButton(address);
            }
        } else {
            editTextSetRadius.setEnabled(false);
            editTextSetAdress.setEnabled(false);
        }
    }

    /**
     * Enabling re-applies the field's current text; disabling resets the counted usage time and
     * greys out the field.
     */
    private void configurateTimeLayout(boolean value){
        if (value) {
            editTextSetOverallTime.setEnabled(true);
            configurateOverAllTimeLayout(editTextSetOverallTime.getText());
        } else {
            preferences.resetOverallUsageTime();
            editTextSetOverallTime.setEnabled(false);
        }
    }

    /**
     * Resolves an address to coordinates and reports whether that worked. The cache keys are built
     * from the address text: for "abc", the keys "abcx", "abcy" and "abc" hold x, y and the
     * display address. A result still at (0,0) shows the invalid-address toast and returns false.
     * Empty input returns false without a toast.
     */
    private boolean configurateAdressButton(String address) {
        boolean returnVal = false;
        if (!"".equals(address)){
            // the coordinates are stored as floats below
            PointF position = new PointF(prefs.getFloat(address + "x", 0),prefs.getFloat(address + "y", 0));
            String summaryAddress = prefs.getString(address,address);

            // (0,0) is the getFloat default, so it marks an address without cached coordinates;
            // only then does MyUtil look up the position and display address.
            if (position.equals(0.0f, 0.0f)) {
                position = MyUtil.getLocationFromAddress(activity, address);
                summaryAddress = MyUtil.getLocationAdressFromAddress(activity, address);
            }


            if (!position.equals(0.0f, 0.0f)) {
                editTextSetAdress.setSummary(getString(R.string.kidsguard_usage_control_current) + " " + summaryAddress + " - " + "(" + position.x + ", " + position.y + ")");
                // commit writes synchronously, so the cached coordinates and display address are
                // in place before the next read.
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(this).edit();
                editor.putFloat(address + "x", position.x);
                editor.putFloat(address + "y", position.y);
                editor.putString(address, summaryAddress);
                editor.commit();
                returnVal = true;
                // A resolved address makes the radius field usable.
                if (editTextSetRadius != null)
                    editTextSetRadius.setEnabled(true);
            } else {
                Toast.makeText(this, getString(R.string.kidsguard_usage_control_invalid_adress), Toast.LENGTH_SHORT).show();

            }
        }
        return returnVal;
    }

    public void configurateRadiusButton(String radius) {
            // An empty radius leaves the current summary unchanged.
            if (!"".equals(radius)) {
                editTextSetRadius.setSummary(getString(R.string.kidsguard_usage_control_current) + " " + radius + " " + getString(R.string.kidsguard_usage_control_kilometer));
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
