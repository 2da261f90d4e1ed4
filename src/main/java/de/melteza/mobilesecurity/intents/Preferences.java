/*
 * Builds and runs the app's settings screen on top of PreferenceActivity. In multi-pane mode it
 * loads preference headers. Otherwise it inflates the preference XML and wires listeners that hide
 * or disable options by OEM build, install source and permission bits, send analytics events, and
 * start management-server updates. The web shield part uses two static dialogs: showWifiDialog
 * merges stored trusted networks, current scan results and saved configurations into a checkable
 * list and writes the checked entries back as trusted networks, and showAdvancedOptions flips
 * three spoof-checker flags. While the activity is resumed, any shared-preference change
 * re-enables the update alarm.
 */
package de.melteza.mobilesecurity.intents;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.antitheft.DeviceAdmin;
import de.melteza.mobilesecurity.activities.applock.UsageStatisticsHelper;
import de.melteza.mobilesecurity.activities.browser.BrowserActivity;
import de.melteza.mobilesecurity.fragments.PreferencesFragment;
import de.melteza.mobilesecurity.fragments.ScanPreferencesFragment;
import de.melteza.mobilesecurity.fragments.UpdatePreferencesFragment;
import de.melteza.mobilesecurity.fragments.WebPreferencesFragment;
import de.melteza.mobilesecurity.mms.ManagementServerService;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.policy.Reactions;
import de.melteza.mobilesecurity.receiver.UpdateAlarmReceiver;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shared-preference listener is registered in onResume and removed in onPause, so changes are
 * seen only while this screen is in the foreground.
 */
public class Preferences extends GdPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Key of the root PreferenceScreen; createGui casts this lookup to PreferenceScreen to drop
	 * the whole "default" group on Compass and SAP builds.
	 */
	public static final String PREF_ROOT_KEY = "ConfigKey";
	public static final String PREF_SCAN_PREFS_KEY = "ScanPrefsKey";
	public static final String PREF_SCAN_ACCOUNT_KEY = "ScanAccountKey";
	public static final String PREF_VERSION = "Version";
	public static final String PREF_CANCEL = "Cancel";

	/**
	 * Matches a whole string wrapped in one pair of double quotes; replacing it with "$1" strips
	 * the quotes, so a value stored with surrounding quotes around Home becomes Home, and an
	 * unquoted Home is left unchanged.
	 */
	private static final String ENCLOSING_QUOTATION_MARKS = "^\"(.*)\"$";
	/**
	 * Set in onCreate and used by the listeners and dialogs below as their Activity; it is null
	 * until onCreate has run.
	 */
	Activity thisActivity;

	/**
	 * Set only by onBuildHeaders when headers are hidden or the screen is single pane; onCreate
	 * then builds the flat preference list with createGui instead of showing headers.
	 */
	private boolean needResource = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// needResource is read only after this call, so any header pass made during the superclass
		// setup has already set it.
		super.onCreate(savedInstanceState);
		thisActivity = this;
		if (needResource) {
			createGui();
		}
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		// Accepts the four known settings fragments by class name; any other fragment name is
		// allowed only while the support preferences are unlocked, which is checked on each call.
		return (fragmentName.equals(PreferencesFragment.class.getName())
				|| (fragmentName.equals(ScanPreferencesFragment.class.getName())
				|| (fragmentName.equals(UpdatePreferencesFragment.class
						.getName())
				|| (fragmentName.equals(WebPreferencesFragment.class.getName())
				|| new MobileSecurityPreferences(getApplicationContext())
						.isSupportPreferencesUnlocked()))));
	}

	@SuppressWarnings("deprecation")
	private void createGui() {

		// The base XML has to load first: the optional Compass and bus XML add to the same
		// hierarchy, and every findPreference below searches all that has been loaded so far.
		addPreferencesFromResource(R.xml.preferences);

		final MobileSecurityPreferences mobPrefs = new MobileSecurityPreferences(
				this);

		BasePreferences commPref = new BasePreferences(this);

		if (mobPrefs.isCompassOemVersion()) {
			addPreferencesFromResource(R.xml.compass_preferences);
		}

		if (commPref.getUiOptionBus()) {
			addPreferencesFromResource(R.xml.bus_preferences);
		}

		Preference accountKey = (Preference) findPreference(PREF_SCAN_ACCOUNT_KEY);
		// The account entry opens AccountManagementPre only when all three hold: not installed
		// from the market, not the SAP build, and no bus UI option; in any other case it stays
		// disabled.
		if (!commPref.isInstalledFromMarket()
				&& !mobPrefs.isSapOemVersion()
				&& !commPref.getUiOptionBus()) {
			if (accountKey != null) {
				accountKey
						.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
							@Override
							public boolean onPreferenceClick(Preference preference) {
								MyUtil.startActivity((Activity) Preferences.this.thisActivity,
										AccountManagementPre.class);
								// Preference wird auf Click nicht markiert
								return false;
							}
						});
			}
		} else {
			if (accountKey != null) {
				accountKey.setEnabled(false);

				// Market installs still show who is logged in: the summary becomes the username
				// label, a colon and the decrypted username.
				if (commPref.isInstalledFromMarket()) {
					accountKey.setSummary(getString(R.string.accman_txt_username) + ": "
									+ mobPrefs.getDecryptedUsername());
				}
			}
		}

		Preference scanPrefsPref = (Preference) findPreference(PREF_SCAN_PREFS_KEY);
		if (scanPrefsPref != null) {
			scanPrefsPref
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference preference) {
							MyUtil.startActivity((Activity) Preferences.this.thisActivity,
									ScanPreferences.class);
							// preference wird auf Click nicht markiert
							return false;
						}
					});
		}

        Preference trayIconPref = (Preference) findPreference("TRAY_ICON_TYPE");
        if (trayIconPref != null) {
            // JELLY_BEAN_MR1 is API 17, so from API 18 on the tray icon entry is removed from the
            // "default" group; its summary is rewritten in either case.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                PreferenceGroup preferenceGroupScan = (PreferenceGroup) findPreference("default");
                preferenceGroupScan.removePreference(trayIconPref);
            }
            trayIconPref.setSummary(MyUtil.getStringAppNameReplaced(this, trayIconPref.getSummary().toString()));
        }

		Preference autoUpdateSum = (Preference) findPreference("ENABLE_PERIODIC_UPDATE");
		if (autoUpdateSum != null) {
			autoUpdateSum.setSummary(MyUtil.getStringAppNameReplaced(this, autoUpdateSum.getSummary().toString()));
		}

		Preference autoUpdateFreqSum = (Preference) findPreference("PERIODIC_UPDATE_FREQ");
		if (autoUpdateFreqSum != null) {
			autoUpdateFreqSum.setSummary(MyUtil.getStringAppNameReplaced(this,
					autoUpdateFreqSum.getSummary().toString()));
		}

		final Preference browserSetting = (Preference) findPreference("BROWSER_ENABLED");
		if (browserSetting != null) {
			// On Compass or SAP builds the browser entry is removed, and then the whole "default"
			// group is removed from the root screen as well.
			if (mobPrefs.isCompassOemVersion() || mobPrefs.isSapOemVersion()) {
				PreferenceGroup preferenceGroupScan = (PreferenceGroup) findPreference("default");
				if (preferenceGroupScan != null) {
					preferenceGroupScan.removePreference(browserSetting);
					PreferenceScreen ps = (PreferenceScreen)findPreference(PREF_ROOT_KEY);
					ps.removePreference(preferenceGroupScan);
				}
			} else {
				CheckBoxPreference cbPref = (CheckBoxPreference) findPreference("BROWSER_ENABLED");
				// The checkbox is seeded from the stored browser flag so that it matches the
				// current state of BrowserActivity.
				cbPref.setChecked(mobPrefs.isBrowserEnabled());

				browserSetting
						.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
							@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
							@Override
							public boolean onPreferenceClick(Preference preference) {
								// Turns the BrowserActivity component on or off to match
								// isBrowserEnabled() at click time, sends one of two analytics
								// events for the same value, and returns true to report the click
								// as handled.
								MyUtil.setComponentEnabled(preference.getContext(),
										mobPrefs.isBrowserEnabled(), BrowserActivity.class);

								if (mobPrefs.isBrowserEnabled()) {
									Adjust.trackEvent("qs3yr7");
								} else {
									Adjust.trackEvent("8pmk4t");
								}
								return true;
							}
						});
			}
		}

		// Only the bit with value 8 of the scan permissions is tested: permissions 12 give 12 & 8
		// = 8, so the three auto-update entries stay enabled, while 4 gives 0 and disables all
		// three.
		boolean scanEnabled = (mobPrefs.getScanPermissions() & 8) != 0;
		Preference updatePreference = (Preference) findPreference("ENABLE_PERIODIC_UPDATE");
		if (updatePreference != null) {
			updatePreference.setEnabled(scanEnabled);
			updatePreference
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference, Object newValue) {
							// Non-Boolean values send no event; returning true in every case lets
							// the new value be stored.
							if (newValue instanceof Boolean) {
								if ((Boolean) newValue) {
									Adjust.trackEvent("mwa50m");
								} else {
									Adjust.trackEvent("24dqv8");
								}
							}
							return true;
						}
					});
		}
		Preference updateFrequencyPref = (Preference) findPreference("PERIODIC_UPDATE_FREQ");
		if (updateFrequencyPref != null) {
			updateFrequencyPref.setEnabled(scanEnabled);
		}

		Preference updateWifiOnlyPref = (Preference) findPreference("PERIODIC_UPDATE_WIFI_ONLY");
		if (updateWifiOnlyPref != null) {
			updateWifiOnlyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					if (newValue instanceof Boolean) {
						if ((Boolean) newValue) {
							Adjust.trackEvent("e7gcy4");
						} else {
							Adjust.trackEvent("rwtpja");
						}
					}
					return true;
				}
			});

			updateWifiOnlyPref.setEnabled(scanEnabled);
		}

		if (mobPrefs.isCompassOemVersion()) {
			Preference cancelPref = (Preference) findPreference("Cancel");
			final boolean isCompassTest = mobPrefs.isCompassOemTest();
			// Opens the cancellation page in a browser; test installs get the "_stg" suffix added
			// to the address.
			cancelPref
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference preference) {
							String url = "http://portal.example/cancel";
							if (isCompassTest) {
								url += "_stg";
							}
							MyUtil.startBrowser(Preferences.this.thisActivity, url);
							return true;
						}
					});
		}

		// SAP builds always disable the two auto-update entries, overriding the scan-permission
		// result set above.
		if (mobPrefs.isSapOemVersion()) {
			Preference sapEnablePeriodicUpdate = (Preference) findPreference("ENABLE_PERIODIC_UPDATE");
			if (sapEnablePeriodicUpdate != null) {
				sapEnablePeriodicUpdate.setEnabled(false);
			}

			Preference sapEnablePeriodicIntervall = (Preference) findPreference("PERIODIC_UPDATE_FREQ");
			if (sapEnablePeriodicIntervall != null) {
				sapEnablePeriodicIntervall.setEnabled(false);
			}

		}

		Preference mmsMain = (Preference) findPreference("MMS_ENABLED");
		if (mmsMain != null) {
			// Corporate phones cannot change the management-server switch; every other phone type
			// can.
			if (mobPrefs.getPhoneType() == Reactions.PhoneTypes.CORPORATE
					.intValue()) {
				mmsMain.setEnabled(false);
			} else {
				mmsMain.setEnabled(true);
			}
			mmsMain.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {

					// In a CheckBoxPreference the click listener runs after the box has toggled,
					// so isChecked is the new state.
					boolean isChecked = ((CheckBoxPreference) preference).isChecked();
					// Turning the feature on while this app is not an active device admin asks for
					// admin rights; onActivityResult unchecks the box again if that request comes
					// back with request and result code 0.
					if (isChecked && !DeviceAdmin.isActive(Preferences.this)) {
						MyUtil.requestToAddDeviceAdmin(Preferences.this);
					}

					// If password and server are given, do an update
					if (isChecked && !TextUtils.isEmpty(mobPrefs.getMMSPassword()) && !TextUtils.isEmpty(mobPrefs.getMMSServer()))
						ManagementServerService.runUpdate(getApplicationContext());

					// Returning false leaves the click to the default handling; the toggle itself
					// has already happened.
					return false;
				}
			});
		}

		Preference mmsServer = (Preference) findPreference("MMS_SERVER");
		if (mmsServer != null) {
			mmsServer
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference, Object newValue) {
							// An update starts only if the feature is on, a password is stored,
							// and the new server is non-empty and differs from the stored one;
							// before that, the last-connect result and the not-found warning flag
							// are reset so the new server is tried fresh.
							if (mobPrefs.isMMSEnabled() && !TextUtils.isEmpty(mobPrefs.getMMSPassword()) && !TextUtils.isEmpty((String) newValue) && ! mobPrefs.getMMSServer().equals(newValue)) {
								mobPrefs.setMMSLastConnectSucceeded(false);
								mobPrefs.setMMSNotFoundWarningShown(false);
								ManagementServerService.runUpdate(Preferences.this);

							}
							// The new server is stored whether or not an update was started, and
							// returning true lets the preference keep it too.
							mobPrefs.setMMSServer((String) newValue);
							return true;
						}
					});
		}
		Preference mmsPw = (Preference) findPreference("MMS_PASSWORD");
		if (mmsPw != null) {
			mmsPw.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Mirrors the server listener: an update starts only when the feature is on, a
					// server is stored, and the new password is non-empty and differs from the
					// stored one.
					if (mobPrefs.isMMSEnabled() && !TextUtils.isEmpty(mobPrefs.getMMSServer()) && !TextUtils.isEmpty((String) newValue) && ! mobPrefs.getMMSPassword().equals(newValue)) {
						ManagementServerService.runUpdate(Preferences.this);
					}
					mobPrefs.setMMSPassword((String) newValue);
					return true;
				}
			});
		}
		Preference mmsName = (Preference) findPreference("MMS_NAME");
		if (mmsName != null) {
			mmsName.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Unlike server and password, the name may be empty; a changed name with
					// server and password present is stored before runUpdate so the update is
					// started after the new name is saved.
					if (mobPrefs.isMMSEnabled() && !TextUtils.isEmpty(mobPrefs.getMMSPassword()) && !TextUtils.isEmpty(mobPrefs.getMMSServer())
							&& ! mobPrefs.getMMSName().equals(newValue)) {
						mobPrefs.setMMSName((String)newValue);
						ManagementServerService.runUpdate(Preferences.this);
					}
					mobPrefs.setMMSName((String) newValue);
					return true;
				}
			});
		}

		// Math.random() returns values from 0 up to but not including 1, so it is never below -1
		// and only the Compass flag selects this branch, which removes six web shield entries.
		if (mobPrefs.isCompassOemVersion() || Math.random() < -1) {

			Preference spoofDetection = findPreference("SPOOF_DETECTION_ACTIVATED");
			((PreferenceGroup)findPreference("webshield")).removePreference(spoofDetection);

			Preference trustedNetworks = findPreference("DIALOG_TRUSTED_NETWORKS");
			((PreferenceGroup)findPreference("webshield")).removePreference(trustedNetworks);

			Preference advancedOptions = findPreference("DIALOG_ADVANCED_OPTIONS");
			((PreferenceGroup)findPreference("webshield")).removePreference(advancedOptions);

			Preference clearArpLog = findPreference("CLEAR_ARP_EXCEPTION");
			((PreferenceGroup)findPreference("webshield")).removePreference(clearArpLog);

            Preference spoofReporter = findPreference("SPOOF_REPORT_SENDER");
            ((PreferenceGroup) findPreference("webshield")).removePreference(spoofReporter);

            Preference spoofSend = findPreference("SPOOF_SEND_REPORT");
            ((PreferenceGroup) findPreference("webshield")).removePreference(spoofSend);
		} else {
            Preference spoofDetection = findPreference("SPOOF_DETECTION_ACTIVATED");
            spoofDetection.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference spoofPrefItem = ((CheckBoxPreference) preference);
                    // The listener sees the state after the toggle: checking needs coarse or fine
                    // location permission before the trusted-network dialog opens and the spoof
                    // checker starts, and unchecking stops the checker.
                    if (spoofPrefItem.isChecked()) {
                        if ((PermissionsHelperActivity.isPermissionsGranted(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION))
                                || (PermissionsHelperActivity.isPermissionsGranted(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION))) {
                            // Passing the checkbox as the source lets the dialog's cancel button
                            // uncheck it again and switch spoof detection off.
                            Preferences.showWifiDialog(thisActivity, spoofPrefItem);
                            WatcherService.startSpoofChecker(thisActivity);
                        } else {
                            // Without either location permission the dialog is not shown and the
                            // spoof checker is not started.
                            MyUtil.handleSecurityException(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    } else {
                        WatcherService.stopSpoofChecker();
                    }
                    return true;
                }
            });

            Preference spoofSend = findPreference("SPOOF_SEND_REPORT");
            spoofSend.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    WatcherService.sendArpLog(getApplicationContext());
                    return true;
                }
            });

			Preference wlanToggle = findPreference("WEBSHIELD_ONLY_WLAN");
			if (wlanToggle != null) {
				// The WLAN-only toggle needs the bit with value 1 of the antiphishing permissions:
				// 3 & 1 = 1 enables it, 2 & 1 = 0 disables it.
				wlanToggle.setEnabled((mobPrefs.getAntiphishingPermissions() & 1) != 0);
			}

            Preference trustedNetworks = findPreference("DIALOG_TRUSTED_NETWORKS");
            trustedNetworks.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if ((PermissionsHelperActivity.isPermissionsGranted(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION))
                            || (PermissionsHelperActivity.isPermissionsGranted(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION))) {
                        // Opened from the plain menu entry, so a null source means cancelling the
                        // dialog leaves spoof detection as it is.
                        Preferences.showWifiDialog(thisActivity, null);
                    } else {
                        MyUtil.handleSecurityException(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                    return true;
                }
            });

            Preference advancedOptions = findPreference("DIALOG_ADVANCED_OPTIONS");
            advancedOptions.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Preferences.showAdvancedOptions(thisActivity);
                    return true;
                }
            });

            Preference clearArpLog = findPreference("CLEAR_ARP_EXCEPTION");
            clearArpLog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Clears the stored ARP exceptions right away and confirms with a long toast;
                    // nothing else on the screen is refreshed.
                    WatcherService.clearExceptions(Preferences.this);
                    Toast.makeText(Preferences.this, getString(R.string.arp_exception_cleared), Toast.LENGTH_LONG).show();
                    return true;
                }
            });

            // The report sender and send-report entries are removed in this branch too, so no
            // branch leaves them on the screen.
            Preference spoofReporter = findPreference("SPOOF_REPORT_SENDER");
            ((PreferenceGroup) findPreference("webshield")).removePreference(spoofReporter);

            spoofSend = findPreference("SPOOF_SEND_REPORT");
            ((PreferenceGroup) findPreference("webshield")).removePreference(spoofSend);
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) button closes the screen and the item counts as handled; all other items
		// go to the superclass.
		if (android.R.id.home == item.getItemId()) {
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onBuildHeaders(List<Header> target) {
		// When headers are hidden or the layout is single pane, no headers are loaded and
		// needResource tells onCreate to build the flat preference list.
		if (onIsHidingHeaders() || !onIsMultiPane()) {
			needResource = true;
		} else {

			loadHeadersFromResource(R.xml.preferences_headers, target);
			// Headers declared without an icon get a transparent drawable, so every header has an
			// icon resource.
			for (Header h : target) {
				if (h.iconRes == 0) {
					h.iconRes = R.drawable.transparent;
				}
			}
		}
	}

	/**
	 * Shows the trusted-network picker; sourcePref is the spoof-detection checkbox when the dialog
	 * is opened by checking it, or null when it is opened from the menu entry.
	 */
	public static void showWifiDialog(final Activity activity, final Preference sourcePref) {

        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            final MobileSecurityPreferences prefs = new MobileSecurityPreferences(activity);
            alertDialog.setTitle(R.string.spoof_detection_networks_title);

            // load available wifi networks
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // create dynamic wifi list
            final ArrayList<WifiNetwork> wifiNetworks = new ArrayList();
            // store the selection from user
            final ArrayList<WifiNetwork> selectedWifiNetowrks = new ArrayList();
            // store the network keys (SSID$BSSID)
            ArrayList<String> networkKeys = new ArrayList();

            // add already trusted networks
            String[] trustedNetworks = prefs.getTrustedNetworks().split("\\\\");
            // Trusted networks are stored as entries ending in a backslash, each holding SSID, a
            // dollar sign and BSSID; a stored value of Home$aa:bb\Work$cc:dd\ gives two trusted
            // entries, which start selected.
            for (String network : trustedNetworks) {
                String[] ssidBssid = network.split("\\$");
                // Pieces without a dollar sign are skipped, which also covers an empty stored
                // value that splits into a single empty string.
                if (ssidBssid.length > 1) {
                    // Only the first two parts are kept, so a key is always SSID$BSSID even if
                    // more dollar signs follow.
                    String networkKey = ssidBssid[0] + "$" + ssidBssid[1];
                    networkKeys.add(networkKey);

                    WifiNetwork toAdd = new WifiNetwork(ssidBssid[0], ssidBssid[1], WifiNetwork.TRUSTED);
                    selectedWifiNetowrks.add(toAdd);
                    wifiNetworks.add(toAdd);

                    // remember the network as queried
                    String queriedNetworks = "\\" + prefs.getQueriedNetworks();
                    // Adding a leading backslash surrounds every stored entry with backslashes, so
                    // the contains check matches whole entries only: with queried value home$aa\
                    // the key home$aa is found, but me$aa is not.
                    if (!queriedNetworks.contains("\\" + networkKey + "\\")) {
                        prefs.setQueriedNetworks(prefs.getQueriedNetworks() + networkKey + "\\");
                    }
                }
            }

            // check if wifi is enabled and add other networks to dialog
            if (wifiManager.isWifiEnabled()) {
                // Scan results are read only while Wi-Fi is on; getEmptyIfNull lets a null result
                // list act as an empty one.
                List<ScanResult> scanResults = wifiManager.getScanResults();
                for (ScanResult sr : MyUtil.getEmptyIfNull(scanResults)) {
                    // ignore invalid bssids
                    if ("00:00:00:00:00:00".equalsIgnoreCase(sr.BSSID) ||
                            "FF:FF:FF:FF:FF:FF".equalsIgnoreCase(sr.BSSID)) {
                        continue;
                    }

                    // Keys for scanned networks use the unquoted SSID so that they match the
                    // trusted keys built above; an SSID and BSSID pair that is already listed is
                    // not added again.
                    String current = sr.SSID.replaceAll(ENCLOSING_QUOTATION_MARKS, "$1") + "$" + sr.BSSID;
                    if (!networkKeys.contains(current)) {
                        networkKeys.add(current);
                        wifiNetworks.add(new WifiNetwork(sr.SSID, sr.BSSID, WifiNetwork.AVAILABLE));
                    }
                }
            }

            // add configured wifi networks to dialog
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            // Saved configurations come last and are read whether Wi-Fi is on or off.
            for (WifiConfiguration wc : MyUtil.getEmptyIfNull(configuredNetworks)) {
                // ignore invalid bssids
                if ("00:00:00:00:00:00".equalsIgnoreCase(wc.BSSID) ||
                        "FF:FF:FF:FF:FF:FF".equalsIgnoreCase(wc.BSSID)) {
                    continue;
                }

                String ssid = wc == null ? "" : wc.SSID.replaceAll(ENCLOSING_QUOTATION_MARKS, "$1");

                // check if configured network is already listed (with or without bssid)
                boolean shouldBeAdded = true;
                // A configured network is skipped when any listed key begins with its SSID
                // followed by a dollar sign, whatever the BSSID, so a trusted or scanned network
                // with the same name hides it.
                for (String key : networkKeys) {
                    if (key.startsWith(ssid + "$")) {
                        shouldBeAdded = false;
                    }
                }

                // if not found, list it as configured network
                if (shouldBeAdded) {
                    // The key stored here is the bare SSID with no dollar sign.
                    networkKeys.add(ssid);
                    wifiNetworks.add(new WifiNetwork(ssid, wc.BSSID, WifiNetwork.CONFIGURED));
                }
            }

            // if networks are in list, create dynamic listview
            if (networkKeys.size() > 0) {
                // The list is built only when at least one network was collected; otherwise the
                // dialog shows a no-network message and offers only the OK button.
                final ListView spoofDetectionNetworks = new ListView(activity);
                spoofDetectionNetworks.setCacheColorHint(activity.getResources().getColor(android.R.color.transparent));
                spoofDetectionNetworks.setBackgroundColor(activity.getResources().getColor(android.R.color.background_light));

                // The adapter and the click listener share the same wifiNetworks list, so
                // positions in the view map straight to entries in it.
                spoofDetectionNetworks.setAdapter(new WifiListAdapter(activity,
                        android.R.layout.simple_list_item_2,
                        wifiNetworks));

                // add listener for clicking on a list item
                spoofDetectionNetworks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                        // add item to selectedNetworks or remove it
                        if (((CheckBox) v.findViewById(R.id.checkbox)).isChecked()) {
                            ((CheckBox) v.findViewById(R.id.checkbox)).setChecked(false);
                            // Removal works on object identity because WifiNetwork does not
                            // override equals; trusted entries are the same objects in both lists,
                            // so unticking one removes it from the selection.
                            selectedWifiNetowrks.remove(wifiNetworks.get(position));
                            wifiNetworks.get(position).selected = false;
                        } else {
                            ((CheckBox) v.findViewById(R.id.checkbox)).setChecked(true);
                            selectedWifiNetowrks.add(wifiNetworks.get(position));
                            wifiNetworks.get(position).selected = true;
                        }
                    }
                });

                alertDialog.setView(spoofDetectionNetworks);
            } else {
                alertDialog.setMessage(R.string.spoof_detection_no_network);
            }

            alertDialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // The trusted list is rebuilt from scratch out of the current selection, one
                    // SSID$BSSID entry with a trailing backslash each, so unticked networks are
                    // dropped; the spoof checker is then restarted.
                    prefs.setTrustedNetworks("");
                    for (WifiNetwork wn : selectedWifiNetowrks) {
                        prefs.setTrustedNetworks(prefs.getTrustedNetworks()
                                + wn.SSID.replaceAll(ENCLOSING_QUOTATION_MARKS, "$1") + "$"
                                + wn.BSSID + "\\");
                    }

                    // restart the spoof checker
                    WatcherService.startSpoofChecker(activity);
                }
            });

            // Cancel exists only when a list was shown; it discards the selection, and if the
            // dialog was opened from the checkbox it also unchecks it, stores spoof detection as
            // off and stops the checker.
            if (networkKeys.size() > 0) {
                alertDialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // if dialog was opened by activating checkbox from the menu, deactivate it again
                        if (sourcePref != null) {
                            ((CheckBoxPreference) sourcePref).setChecked(false);
                            prefs.setSpoofDetectionActivated(false);
                            WatcherService.stopSpoofChecker();
                        }

                        dialog.dismiss();
                    }
                });
            }

            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key saves the selection the same way OK does and restarts the
                    // checker; returning false leaves the key to the default handling, which
                    // closes the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        prefs.setTrustedNetworks("");
                        for (WifiNetwork wn : selectedWifiNetowrks) {
                            prefs.setTrustedNetworks(prefs.getTrustedNetworks() + wn.SSID.replaceAll(ENCLOSING_QUOTATION_MARKS, "$1")
                                    + "$" + wn.BSSID + "\\");
                        }

                        WatcherService.startSpoofChecker(activity);
                    }
                    return false;
                }
            });

            alertDialog.create().show();

        } catch (SecurityException se) {
            // A SecurityException thrown while reading Wi-Fi data is passed on with its message,
            // and no dialog is shown.
            MyUtil.handleSecurityException(activity, se.getMessage());
        }
    }

	/**
	 * Each tap saves its option at once; the dialog has no cancel button, and OK only writes the
	 * three current values to the ARP log.
	 */
	public static void showAdvancedOptions(final Activity activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(activity.getString(R.string.spoof_detection_advanced_title));

		final MobileSecurityPreferences prefs = new MobileSecurityPreferences(activity);

		// The list order sets the positions used in the click switch and the setItemChecked calls:
		// 0 is BSSID analysis, 1 is continuous mode, 2 is auto disconnect.
		final List<String> optionsList = Arrays.asList(
				activity.getString(R.string.arp_options_bssid_analysis),
                activity.getString(R.string.arp_options_continuous_mode),
				activity.getString(R.string.arp_options_auto_disconnect)
		);

		final ListView optionsLv = new ListView(activity);
		optionsLv.setCacheColorHint(activity.getResources().getColor(android.R.color.transparent));
		optionsLv.setBackgroundColor(activity.getResources().getColor(android.R.color.background_light));

		final ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(activity,R.layout.gdata_list_item_multiple_choice,android.R.id.text1, optionsList);
		optionsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				CheckedTextView ctv = (CheckedTextView) view;
				// The first toggle is only visual; each case then flips the stored flag and sets
				// the row from the stored value, so the row always ends up matching what was
				// saved.
				ctv.setChecked(!ctv.isChecked());

				switch (i){
					case 0: // bssid analysis
						prefs.setBssidAnalysis(!prefs.isBssidAnalysis());
						ctv.setChecked(prefs.isBssidAnalysis());
						break;
                    case 1: // continuous
                        prefs.setContinuousMode(!prefs.isContinuousMode());
                        ctv.setChecked(prefs.isContinuousMode());
                        break;
					case 2: // autoDisconnect
						prefs.setAutoDisconnect(!prefs.doAutoDisconnect());
						ctv.setChecked(prefs.doAutoDisconnect());
						break;
				}
			}
		});

		optionsLv.setAdapter(optionsAdapter);

		// Multiple-choice mode lets the three setItemChecked calls below show each stored flag as
		// the initial tick for its row.
		optionsLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		optionsLv.setItemChecked(0, prefs.isBssidAnalysis());
        optionsLv.setItemChecked(1,prefs.isContinuousMode());
		optionsLv.setItemChecked(2, prefs.doAutoDisconnect());

		dialog.setView(optionsLv);

		dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WatcherService.logArpLine(activity, "Auto disconnect: " + prefs.doAutoDisconnect());
                WatcherService.logArpLine(activity, "Continuous: " + prefs.isContinuousMode());
				WatcherService.logArpLine(activity, "BSSID analysis: " + prefs.isBssidAnalysis());
				dialog.dismiss();
			}

		});

		dialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with result code 0 (Activity.RESULT_CANCELED) is read as a declined
		// device-admin request, so the management-server checkbox is unchecked again.
		if (requestCode == 0 && resultCode == 0) { // Activate device admin app
													// result
			Preference mmsMain = (Preference) findPreference("MMS_ENABLED");
			if (mmsMain != null) {
				((CheckBoxPreference) mmsMain).setChecked(false);
			}
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			// Any other result on API 20 or higher rechecks usage access; while it is off, app
			// protection is switched off so the setting does not claim a protection that cannot
			// work.
			if(!UsageStatisticsHelper.isEnabled(getApplicationContext())) {
				MobileSecurityPreferences msp = new MobileSecurityPreferences(this);
				if(msp.isAppProtectionActivated()) {
					msp.setAppProtectionActivated(false);
				}
			}
			// The prompt appears only when usage access is available on the device but not
			// granted, and it cannot be dismissed without pressing OK.
			if(!UsageStatisticsHelper.isEnabled(getApplicationContext()) && UsageStatisticsHelper.isAvailable(getApplicationContext())) {
				AlertDialog ad = new AlertDialog.Builder(thisActivity).create();
				ad.setTitle(getString(R.string.permission_usage_access_dialog_title));
				ad.setMessage(MyUtil.getStringAppNameReplaced(getApplicationContext(), R.string.permission_usage_access_dialog_description_enable));
				ad.setCancelable(false);
				ad.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Availability is checked again before opening the usage access settings
						// screen; OK closes the dialog either way.
						if(UsageStatisticsHelper.isAvailable(getApplicationContext())) {
							Intent ai = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
							startActivity(ai);
						}
						dialog.dismiss();
					}
				});
				ad.show();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		// Registration is paired with the unregister in onPause, so the listener is attached only
		// while the screen is resumed.
		if (getPreferenceManager() != null) {
			// Set up a listener whenever a key changes
			getPreferenceManager().getSharedPreferences()
					.registerOnSharedPreferenceChangeListener(this);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Any key change, whatever its value, re-enables the update alarm so that it follows the
		// new update settings.
		new UpdateAlarmReceiver(thisActivity).enable();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPause() {
		// Unregistering comes before super.onPause, the mirror of onResume, so no change event
		// reaches a paused screen.
		if (getPreferenceManager() != null) {
			// Unregister the listener whenever a key changes
			getPreferenceManager()
					.getSharedPreferences()
					.unregisterOnSharedPreferenceChangeListener(this);
		}
		super.onPause();
	}

	/**
	 * Renders WifiNetwork rows from its own listview_wifi_networks layout and keeps a reference to
	 * the same list the dialog changes, so selection flags set on click show up on the next
	 * redraw.
	 */
	public static class WifiListAdapter extends ArrayAdapter<WifiNetwork> {

		private final LayoutInflater inflater;

		private Context context = null;
		private ArrayList<WifiNetwork> wifiNetworks = null;

		public WifiListAdapter(Context context, int textViewResourceId, ArrayList<WifiNetwork> wifiNetworks) {
			// The layout id passed in is not used; the superclass always gets simple_list_item_2,
			// and getView inflates its own layout.
			super(context, android.R.layout.simple_list_item_2, wifiNetworks);

			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
			this.wifiNetworks = wifiNetworks;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			// Configured-only networks cannot be clicked, so they can never be added to the
			// trusted selection; trusted and scanned rows can.
			return !(wifiNetworks.get(position).type == WifiNetwork.CONFIGURED);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are; every field, the checkbox and both text
			// colours are set again below, so no state from an earlier row remains.
			if(convertView == null)
				convertView = inflater.inflate(R.layout.listview_wifi_networks, null);

			WifiNetwork oi = wifiNetworks.get(position);
			Resources res = context.getResources();

			TextView ssid = (TextView)convertView.findViewById(R.id.ssid);
			TextView bssid = (TextView)convertView.findViewById(R.id.bssid);
			CheckBox checkbox = (CheckBox)convertView.findViewById(R.id.checkbox);

			ssid.setText(oi.SSID.replaceAll(ENCLOSING_QUOTATION_MARKS, "$1"));
			bssid.setText(oi.BSSID);
			// Networks with no BSSID, such as configured ones not in range, show an unreachable
			// note in place of the BSSID.
			if(TextUtils.isEmpty(oi.BSSID)) {
				bssid.setText(R.string.spoof_detection_network_unreachable);
			}
			// Only trusted entries (type 0) start checked; each row then shows the current
			// selection.
			checkbox.setChecked(oi.selected);

			// Configured entries use the dark-theme secondary text colour, trusted and scanned
			// ones the light-theme colour.
			if(oi.type == WifiNetwork.CONFIGURED) {
				ssid.setTextColor(res.getColor(android.R.color.secondary_text_dark));
				bssid.setTextColor(res.getColor(android.R.color.secondary_text_dark));
			} else {
				ssid.setTextColor(res.getColor(android.R.color.secondary_text_light));
				bssid.setTextColor(res.getColor(android.R.color.secondary_text_light));
			}

			return convertView;
		}
	}

	/**
	 * One row of the trusted-network dialog; type tells where the entry came from and fixes
	 * whether it starts selected and whether it can be clicked.
	 */
	private static class WifiNetwork {

		public final static int TRUSTED = 0;
		public final static int AVAILABLE = 1;
		public final static int CONFIGURED = 2;
		public String SSID;
		public String BSSID;

		public Integer type;

		public boolean selected;

		public WifiNetwork(String ssid, String bssid, int type) {
			// The SSID is stored without surrounding quotes, so every later key and saved entry
			// uses the bare name; a null ssid would throw here.
			SSID = ssid.replaceAll(ENCLOSING_QUOTATION_MARKS, "$1");
			BSSID = bssid;
			this.type = type;
			// Only TRUSTED entries start selected, matching the trusted entries put into the
			// selection list when the dialog is built.
			this.selected = type == TRUSTED;
		}

	}
}
