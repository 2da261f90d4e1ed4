/*
 * Builds the web-protection settings screen from the web_preferences XML resource and attaches
 * click handlers. These handlers start or stop the spoof checker, open the wifi and
 * advanced-options dialogs, send the ARP log and clear ARP exceptions. onCreate calls createGui
 * once, and createGui must inflate the XML before any findPreference lookup, since every handler
 * is attached to a preference found by key. A stored OEM-version flag decides whether the
 * webshield group gets its handlers or is removed from the screen. Location permission, coarse or
 * fine, gates both wifi-related actions.
 */
package de.melteza.mobilesecurity.fragments;

import android.Manifest;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.intents.Preferences;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

/**
 * Fragment that contains online (=web, internet, ...) specific preferences like the spoofing check.
 */
public class WebPreferencesFragment extends PreferenceFragment

{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate has to run first so the fragment's preference manager exists before
        // createGui adds preferences to it.
        super.onCreate(savedInstanceState);

        createGui();
    }

    /**
     * Creates the gui.
     */
    public void createGui()
    {
        // findPreference returns null for any key not defined in this resource, and the
        // setOnPreferenceClickListener calls below would then throw.
        addPreferencesFromResource(R.xml.web_preferences);

        // SPOOF DETECTION ACTIVATION
        final Preference pf = findPreference("SPOOF_DETECTION_ACTIVATED");
        pf.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                // The checkbox toggles itself before its click listener runs, so isChecked gives
                // the state the user just chose: checked means start, unchecked means stop.
                CheckBoxPreference checkbox = (CheckBoxPreference) preference;
                if (checkbox.isChecked())
                {
                    // The check passes if either coarse or fine location is granted. Only when
                    // both are missing does it go to the permission handling, which is always
                    // called with the coarse permission.
                    if (!PermissionsHelperActivity.isPermissionsGranted(WebPreferencesFragment.this.getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) && !PermissionsHelperActivity.isPermissionsGranted(WebPreferencesFragment.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                    {
                        MyUtil.handleSecurityException(WebPreferencesFragment.this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                    } else
                    {
                        // The wifi dialog receives the checkbox preference itself, while the
                        // trusted-networks entry passes null. The spoof checker is started
                        // straight after the dialog call.
                        Preferences.showWifiDialog(WebPreferencesFragment.this.getActivity(), pf);
                        WatcherService.startSpoofChecker(WebPreferencesFragment.this.getActivity());
                    }
                } else
                {
                    // Unchecking needs no permission check, so the checker is stopped directly.
                    WatcherService.stopSpoofChecker();
                }
                // Returning true marks the click as handled.
                return true;
            }
        });

        // The OEM flag is read from stored preferences each time the GUI is built. When it is set,
        // none of the handlers below are attached and the whole webshield group is removed from
        // the screen instead.
        boolean oemOff = new MobileSecurityPreferences(getActivity()).isCompassOemVersion();
        boolean test = Math.random() < -1.000;
        if (!oemOff && !test)
        {

            // This entry uses the same coarse-or-fine permission rule as the spoof checkbox, but
            // it only opens the wifi dialog and starts nothing.
            findPreference("DIALOG_TRUSTED_NETWORKS").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    if (!PermissionsHelperActivity.isPermissionsGranted(WebPreferencesFragment.this.getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) && !PermissionsHelperActivity.isPermissionsGranted(WebPreferencesFragment.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                    {
                        MyUtil.handleSecurityException(WebPreferencesFragment.this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                    } else
                    {
                        Preferences.showWifiDialog(WebPreferencesFragment.this.getActivity(), null);
                    }

                    return true;
                }
            });


            // SPOOF CHECKER
            // ***************

            // SPOOF REPORT SEND
            Preference pfx = findPreference("SPOOF_SEND_REPORT");
            pfx.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    WatcherService.sendArpLog(WebPreferencesFragment.this.getActivity());
                    return true;
                }
            });

            // ADVANCED OPTIONS
            findPreference("DIALOG_ADVANCED_OPTIONS").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    Preferences.showAdvancedOptions(WebPreferencesFragment.this.getActivity());
                    return true;
                }
            });

            // CLEAR ARP EXCEPTIONS
            findPreference("CLEAR_ARP_EXCEPTION").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // Exceptions are cleared first, and then a long toast built from the
                    // arp_exception_cleared resource confirms it.
                    WatcherService.clearExceptions(WebPreferencesFragment.this.getActivity());
                    Toast.makeText(WebPreferencesFragment.this.getActivity(), WebPreferencesFragment.this.getActivity().getString(R.string.arp_exception_cleared), Toast.LENGTH_LONG).show();
                    return true;
                }
            });

            Preference pf2;
            // Both report-related entries are removed from the webshield group after the listeners
            // are wired, so they do not appear on the screen.
            pf2 = findPreference("SPOOF_REPORT_SENDER");
            ((PreferenceGroup) findPreference("webshield")).removePreference(pf2);

            pf2 = findPreference("SPOOF_SEND_REPORT");
            ((PreferenceGroup) findPreference("webshield")).removePreference(pf2);

        } else
        {
            ((PreferenceScreen) findPreference("WebPrefsKey")).removePreference((PreferenceGroup) findPreference("webshield"));
        }
    }

}
