/*
 * Hosts the terms-of-use and help settings: legal agreement entries, the Adjust and telemetry
 * switches, support links and a version entry. In multi-pane layouts onBuildHeaders loads headers
 * whose fragments must pass isValidFragment. Otherwise it sets needResource, and onCreate inflates
 * the full preference XML and registers this activity as the click handler. onPreferenceClick
 * routes by key to dialogs, the browser, the dialer or other activities, and onResume re-syncs the
 * two checkboxes with stored preferences. A support category stays hidden until ten quick taps on
 * the version entry unlock it, a state persisted in MobileSecurityPreferences.
 */
package de.melteza.mobilesecurity.intents;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

import de.melteza.androidscan.Util;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.fragments.HelpPreferenceFragment;
import de.melteza.mobilesecurity.fragments.TermsOfUseEULAPreferencesFragment;
import de.melteza.mobilesecurity.fragments.TermsOfUseMiiPreferencesFragment;
import de.melteza.mobilesecurity.fragments.TermsOfUsePrivacyPoliciesPreferencesFragment;
import de.melteza.mobilesecurity.licensing.dependencies.view.DependencyLicenseActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyPackageManagerUtil;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.List;
import java.util.Locale;

public class TermsOfUsePreferences extends GdPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Static, so the tap streak and last tap time are shared by every instance of this activity.
     */
    private static long hiddenEggTimestamp;
    private static int hiddenEggNo;

    /**
     * Stored telemetry value that counts as consent; onResume compares against it.
     */
    public static final String allow = "yes";
    private PreferenceGroup prefCatSupport;
    private PreferenceScreen preferenceScreen;
    /**
     * Set only by onBuildHeaders; while false, this activity inflates no preferences itself and
     * the header fragments supply them.
     */
    private boolean needResource = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final MobileSecurityPreferences mobPrefs = new MobileSecurityPreferences(this);

        // PreferenceActivity.onCreate calls onBuildHeaders, so by this point needResource already
        // tells whether the single-pane list must be inflated here.
        if (needResource) {
            addPreferencesFromResource(R.xml.terms_of_use_preferences);
            preferenceScreen = (PreferenceScreen) findPreference("HelpKey");
            prefCatSupport = (PreferenceGroup) findPreference("PrefCatSupport");

            findPreference(getString(R.string.terms_of_use_eula_key)).setOnPreferenceClickListener(this);
            findPreference(getString(R.string.terms_of_use_mii_agreement_key)).setOnPreferenceClickListener(this);
            findPreference(getString(R.string.terms_of_use_privacy_policies_agreement_key)).setOnPreferenceClickListener(this);
            findPreference(getString(R.string.terms_of_use_adjust_agreement_key)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // newValue is the checkbox's new Boolean; returning true lets the change be
                    // saved.
                    Adjust.setEnabled((boolean) newValue);
                    return true;
                }
            });
            findPreference(getString(R.string.help_faq_key)).setOnPreferenceClickListener(this);
            Preference feedbackPref = findPreference(getString(R.string.help_send_feedback_key));
            Preference callSupportPref = findPreference(getString(R.string.help_call_support_key));
            // The LitCity flavor removes the feedback and call-support entries from the support
            // category; other flavors route their clicks to onPreferenceClick.
            if (MyUtil.isLitCityFlavor()) {
                PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference(getString(R.string.pref_support_key));
                preferenceCategory.removePreference(feedbackPref);
                preferenceCategory.removePreference(callSupportPref);
            } else {
                feedbackPref.setOnPreferenceClickListener(this);
                callSupportPref.setOnPreferenceClickListener(this);
            }
            findPreference(getString(R.string.help_license_key)).setOnPreferenceClickListener(this);

            // Applies the persisted unlock state at startup, so the support category is removed
            // unless it was unlocked earlier.
            unlockSupportOptions();
            // Version entry; ten quick taps unlock the support options
            final Preference preference = findPreference("Version");
            if (preference != null) {
                final String versionName = getString(R.string.info_txt_versioninfo_name) + " 26.6.0.e1ca9304download";
                // Debug builds append the version code in parentheses, e.g. "<name> (123)"; other
                // builds show the name alone.
                final String summary = Util.isDebugMode(this) ? (versionName + " (" + (Integer.valueOf(MyPackageManagerUtil.getI(this).getVersion()).toString()) + ")") : versionName;
                preference.setSummary(summary);
                preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        final long timeNow = System.currentTimeMillis();
                        // A tap within 500 ms of the previous one extends the streak, otherwise
                        // the count restarts at 1; the timestamp starts at 0, so the first tap
                        // starts at 1. Example: ten taps 300 ms apart reach 10, but a 600 ms pause
                        // anywhere drops the count back to 1.
                        if ((timeNow - hiddenEggTimestamp) < 500)
                            hiddenEggNo++;
                        else
                            hiddenEggNo = 1;
                        hiddenEggTimestamp = System.currentTimeMillis();
                        // At ten taps the unlock is stored, the category is shown and the count
                        // returns to 1, so another ten-tap streak repeats this.
                        if (hiddenEggNo == 10) {
                            mobPrefs.setSupportPreferencesUnlocked(true);
                            unlockSupportOptions();
                            Toast.makeText(getApplicationContext(), R.string.pref_support_toast, Toast.LENGTH_LONG).show();
                            hiddenEggNo = 1;
                        }
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        CheckBoxPreference telemetryPref = (CheckBoxPreference) findPreference(getString(R.string.terms_of_use_mii_agreement_key));
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(getApplicationContext());
        // Both lookups return null in multi-pane mode, where onCreate inflated no preferences.
        if (telemetryPref != null) {
            // Checked only when the stored value is "yes"; "no" and the empty value both leave it
            // unchecked.
            telemetryPref.setChecked(prefs.getAllowTelemetry().equals(allow));
        }
        CheckBoxPreference adjustPref = (CheckBoxPreference) findPreference(getString(R.string.terms_of_use_adjust_agreement_key));
        if (adjustPref != null) {
            adjustPref.setChecked(prefs.isAdjustEnabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Keys are compared case-insensitively and the first matching branch handles the click.
        if (preference.getKey().equalsIgnoreCase(getString(R.string.terms_of_use_eula_key))) {
            MyUtil.showEulaDialog(this, null, false);
        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.terms_of_use_mii_agreement_key))) {
            final Intent i = new Intent();
            // NEW_TASK starts the agreement activity in its own task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClass(this, TelemetryEula.class);
            startActivity(i);
        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.terms_of_use_privacy_policies_agreement_key))) {
            MyUtil.showPrivacyPoliciesDialog(this, null, false);
        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.help_faq_key))) {
            MyUtil.startBrowser(this, getString(MyUtil.isLitCityFlavor() ? R.string.help_faq_link_litcity : R.string.help_faq_link));
        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.help_send_feedback_key))) {
            MyUtil.startBrowser(this, getString(R.string.help_send_feedback_link));
        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.help_call_support_key))) {
            callSupportNumber();
        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.help_license_key))) {
            startOpenSourceLicenseActivity(this);
        } else {
            // Unknown keys return false so default handling applies.
            return false;
        }
        return true;
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these four fragment classes may be launched from headers; PreferenceActivity
        // rejects any other name.
        return fragmentName.equals(TermsOfUseEULAPreferencesFragment.class.getName())
                || fragmentName.equals(TermsOfUseMiiPreferencesFragment.class.getName())
                || fragmentName.equals(TermsOfUsePrivacyPoliciesPreferencesFragment.class.getName())
                || fragmentName.equals(HelpPreferenceFragment.class.getName());
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        // When headers are hidden or the layout is single-pane, no headers load and onCreate
        // inflates the flat preference list instead.
        if (onIsHidingHeaders() || !onIsMultiPane()) {
            needResource = true;
        } else {
            loadHeadersFromResource(R.xml.terms_of_use_headers, target);
        }
    }

    private void callSupportNumber() {
        final String currentLanguage = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        // The language name is taken in English, so this check works whatever the current locale;
        // Japanese shows the support number dialog instead of dialing.
        if (currentLanguage.equals("Japanese")) {
            HelpPreferenceFragment.showSupportNumberDialog(this);
        } else {
            final String call_number = getString(R.string.help_call_support_number);
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            final Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:" + call_number));
            startActivity(i);
        }
    }

    /**
     * Static, so any activity can open the dependency license list.
     */
    public static void startOpenSourceLicenseActivity(Activity activity) {
        final Intent intent = new Intent(activity, DependencyLicenseActivity.class);
        activity.startActivity(intent);
    }

    private void unlockSupportOptions() {
        // Both are null in header mode, where onCreate skipped inflation, so the method then does
        // nothing.
        if (prefCatSupport != null && preferenceScreen != null) {
            final MobileSecurityPreferences prefs = new MobileSecurityPreferences(this);
            if (prefs.isSupportPreferencesUnlocked()) {
                preferenceScreen.addPreference(prefCatSupport);
            } else {
                preferenceScreen.removePreference(prefCatSupport);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
