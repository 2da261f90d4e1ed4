/*
 * Builds a developer screen that shows build, device and server details and lets a tester override
 * stored settings or trigger background work by hand. onCreate creates the two preference wrappers
 * and then calls createGui. createGui inflates the layout, fills the info labels and attaches one
 * listener per control. Most listeners write straight into MobileSecurityPreferences,
 * EnginePreferences, MiiPreferences or static setters on other classes. createGui runs again on
 * every configuration change, so every view and listener is rebound from stored state. The
 * phishing test passes the entered URL to PhishingRequestTask, which calls SecSrv off the main
 * thread and toasts the result with the elapsed time, while two file helpers copy database files
 * and move ".stacktrace" files to external storage.
 */
package de.melteza.mobilesecurity.activities.debug;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

import de.melteza.androidscan.EnginePreferences;
import de.melteza.libjantiphishing.SecSrv;
import de.melteza.libjantiphishing.ServerNotReachableException;
import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mii.MiiPreferences;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.database.core.SqlLoader;
import de.melteza.mobilesecurity.fragments.AccountManagementPlasmaFragment;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.intents.GdActivity;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.intents.SigCloudConnector;
import de.melteza.mobilesecurity.mms.ManagementServerService;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.receiver.ScanAlarmReceiver;
import de.melteza.mobilesecurity.receiver.UpdateAlarmReceiver;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyDate;
import de.melteza.mobilesecurity.util.MyFileHandler;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.Trial;
import de.melteza.scan.enums.EngineType;
import de.melteza.threadmonitoring.Tmid;
import de.melteza.um.connection.RandomServer;
import de.melteza.um.connection.ServerConnection;
import de.melteza.um.requests.auth.AuthLogin;
import de.melteza.um.signatures.SignatureDb;
import de.melteza.um.update.Application;
import de.melteza.webportal.android.Preferences;
import de.melteza.webportal.android.WebPortalSyncService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Date;

/**
 * The settings shown here live in the preference stores. The fields only keep the two wrappers and
 * the views that later callbacks, such as onResume and PhishingRequestTask, reach again.
 */
public class DebugOptions extends GdActivity {
	private MobileSecurityPreferences mPreferences;
	private EnginePreferences mEnginePreferences;
	/**
	 * Kept as a field so onResume can refresh it. It stays null until createGui reaches its
	 * assignment.
	 */
	private CheckBox allowMockCheckbox;
	/**
	 * Disabled in PhishingRequestTask.onPreExecute and enabled again in onPostExecute, so the
	 * button cannot start a second request while one is pending.
	 */
	private Button sendPhishingRequestButton;
	/**
	 * Assigned in sendPhishingRequest rather than in createGui, so it must be set before a
	 * PhishingRequestTask executes, because onPreExecute disables it.
	 */
	private EditText editTextPhishingUrl;
	private CheckBox checkboxUseHttpsServers;
	private CheckBox checkboxUseCache;
	private Button buttonClearPhishingRequestsCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The optional web server on port 8888 is started before any UI is built, and only when
		// MyUtil reports it enabled.
		if (MyUtil.isWebServerEnabled(getApplicationContext())) {
			WebServer.getInstance(getApplicationContext(), 8888).start();
		}

		// Both preference wrappers must exist before createGui runs, since the initial checkbox
		// states and the listeners read them.
		mPreferences = new MobileSecurityPreferences(this);
		mEnginePreferences = new EnginePreferences(this);
		createGui();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow finishes the activity. False is returned for every item, including home.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The box is null when createGui stopped on a SecurityException before assigning it.
		// Otherwise this re-reads the mock-location flag, which may have changed while the screen
		// was paused.
		if (allowMockCheckbox != null)
			allowMockCheckbox.setChecked(mPreferences.isMockLocationAllowed());
	}

	@SuppressWarnings("deprecation")
	private void createGui() {
		try {
			// setContentView replaces the whole view tree. Each call, including the one from
			// onConfigurationChanged, must therefore look up and wire every view again.
			setContentView(R.layout.debug_options);

			final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.debug_radio_server);
			final RadioButton rbLiveServer = (RadioButton) findViewById(R.id.debug_live_server);
			final RadioButton rbTestServer = (RadioButton) findViewById(R.id.debug_test_server);

			if (radioGroup != null && rbLiveServer != null && rbTestServer != null) {
				// The test server is preselected when RandomServer forces it or when the stored
				// preference asks for it.
				boolean useTestServer = RandomServer.useTestServer() || mPreferences.useUmTestServer();
				rbLiveServer.setChecked(!useTestServer);
				rbTestServer.setChecked(useTestServer);
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					private boolean backupValue;

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The previous stored choice is kept so that a failed login can restore
						// it.
						backupValue = mPreferences.useUmTestServer();
						// The new choice is written before the login runs. It is kept only if the
						// login below returns a valid response.
						mPreferences.setUseUmTestServer(rbTestServer.isChecked());
						new AsyncTask<Object, Object, ServerConnection.Response>() {
							@Override
							protected ServerConnection.Response doInBackground(Object[] objects) {
								// Logs in with the stored decrypted credentials on a background
								// thread. The resulting response decides in onPostExecute whether
								// the switch stays.
								ServerConnection.Login login = new ServerConnection.Login(mPreferences.getDecryptedUsername(), mPreferences.getDecryptedPassword());
								return AuthLogin.execute(new ServerConnection(login), login.getUser(), login.getPassword());
							}

							@Override
							protected void onPostExecute(ServerConnection.Response response) {
								super.onPostExecute(response);
								if (response.isValidResponse()) {
									Toast.makeText(DebugOptions.this, "Switched server successfully", Toast.LENGTH_SHORT).show();
								} else {
									// On an invalid response, the stored flag and both radio
									// buttons go back to the value saved in backupValue.
									mPreferences.setUseUmTestServer(backupValue);
									rbLiveServer.setChecked(!backupValue);
									rbTestServer.setChecked(backupValue);
									Toast.makeText(DebugOptions.this, "Failure while switching server", Toast.LENGTH_SHORT).show();
								}
							}
						}.execute();
					}
				});
			}

			Button sms = (Button) findViewById(R.id.sms_button);
			sms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ContentResolver contentResolver = getContentResolver();


					// One ContentValues object is reused. Each put overwrites the same three keys,
					// so every insert writes only the current iteration's values.
					ContentValues values = new ContentValues();
					// Inserts ten rows with bodies "SMS 0" to "SMS 9". The type column is 1 for
					// even i and 2 for odd i; for example i=0 gives 1 and i=3 gives 2.
					for (int i=0; i<10; i++) {
						values.put("address", "05550100200");
						values.put("body", "SMS " + String.valueOf(i));
						values.put("type", (i%2 == 0) ?  1 : 2);
						contentResolver.insert(Uri.parse("content://sms"), values);
					}

				}
			});

			findViewById(R.id.update_actionportal).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The last-sync time is reset to 0 before the sync is started.
					new Preferences(getApplicationContext()).setWebPortalLastSync(0);
					WebPortalSyncService.startSync(getApplicationContext());
				}
			});

			TextView gitRevisionView = (TextView)findViewById(R.id.gitRevision);
			// The revision and branch labels show fixed strings written into this class, not
			// values read at runtime.
			gitRevisionView.setText("e1ca930479c7d617d3f1e97a158e1e19a0d40635");

			final TextView whlVersionTextView = (TextView) findViewById(R.id.textViewWhl);
			final String whlTxt = getString(R.string.whlTitle);
			MiiPreferences preferences = MiiPreferences.getInstance(getApplicationContext());
			// The label is the localized title, a space, and the version held in MiiPreferences.
			whlVersionTextView.setText(whlTxt + " " + preferences.getWHLVersion());

			TextView gitBranch = (TextView)findViewById(R.id.gitBranch);
			gitBranch.setText("release/v26.6.0");

			// The GUID is read only when READ_PHONE_STATE is granted. Otherwise the same label
			// shows a notice instead.
			if(PermissionsHelperActivity.isPermissionsGranted(this, Manifest.permission.READ_PHONE_STATE)) {
				TextView guid = (TextView)findViewById(R.id.mmsId);
				guid.setText(MiiPreferences.getInstance(getApplicationContext()).getGuid(getApplicationContext()));
			} else {
				TextView guid = (TextView)findViewById(R.id.mmsId);
				guid.setText("Phone state read permission is missing!");
			}

			TextView deviceId = (TextView)findViewById(R.id.trialId);
			deviceId.setText(Trial.getI(getApplicationContext()).getDeviceId(getApplicationContext(), true));

			TextView tmid = (TextView)findViewById(R.id.tvDebugTmid);
			tmid.setText(Tmid.get(this));
			TextView adjust = (TextView)findViewById(R.id.tvDebugAdjust);
			// Shows the result of Adjust.isEnabled() as the text "true" or "false".
			adjust.setText(String.valueOf(Adjust.isEnabled()));

			final Preferences actionPortalPrefs = new Preferences(this);
			final EditText actionServer = (EditText) findViewById(R.id.action_portal_server);
			actionServer.setText(actionPortalPrefs.getWebPortalAddress());
			// The address is stored only when the save button is pressed. Editing the field alone
			// changes nothing.
			findViewById(R.id.action_portal_save_server).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionPortalPrefs.setWebPortalAddress(actionServer.getText().toString());
				}
			});

			TextView acralyzerUrl = (TextView)findViewById(R.id.acralyzerUrl);
			acralyzerUrl.setText("http://crashreports.example/crash_report/acra-msa/");

			((TextView) findViewById(R.id.debug_options_update_job_last_executed_info))
					.setText("Last executed: " + MyDate.toUserFriendlyString(new Date(mPreferences.getTimeOfLastPeriodicUpdate()), getApplicationContext()));

			Button crash = (Button) findViewById(R.id.crash_button);
			crash.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Evaluating 1 / 0 throws ArithmeticException inside the click handler before
					// Log.debug is reached.
					Log.debug("HURZ " + String.valueOf(1 / 0), getClass().getName());
				}
			});

			final CheckBox cbOfflineFallback = (CheckBox) findViewById(R.id.offline_as_fallback_switch);
			// The box starts from isOfflineAsFallbackDisabled, while the listener writes
			// setOfflineAsFallback. After each write, the box is reset from the stored getter, so
			// it shows what was actually stored.
			cbOfflineFallback.setChecked(mPreferences.isOfflineAsFallbackDisabled());
			cbOfflineFallback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mPreferences.setOfflineAsFallback(isChecked);
					cbOfflineFallback.setChecked(mPreferences.isOfflineAsFallbackDisabled());
				}
			});

			final CheckBox cbOfflineDisabled = (CheckBox) findViewById(R.id.offline_disable_switch);
			// Same pattern for the three engine boxes. Checking adds the engine to the disabled
			// set, unchecking removes it, and then the box is reset from isEngineEnabled.
			cbOfflineDisabled.setChecked(mEnginePreferences.isEngineEnabled(EngineType.OFFLINE));
			cbOfflineDisabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						mEnginePreferences.addDisabledEngine(EngineType.OFFLINE);
					} else {
						mEnginePreferences.removeDisabledEngine(EngineType.OFFLINE);
					}
					cbOfflineDisabled.setChecked(mEnginePreferences.isEngineEnabled(EngineType.OFFLINE));
				}
			});

			final CheckBox cbCloudDisabled = (CheckBox) findViewById(R.id.cloud_disable_switch);
			cbCloudDisabled.setChecked(mEnginePreferences.isEngineEnabled(EngineType.GD));
			cbCloudDisabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						mEnginePreferences.addDisabledEngine(EngineType.GD);
					} else {
						mEnginePreferences.removeDisabledEngine(EngineType.GD);
					}
					cbCloudDisabled.setChecked(mEnginePreferences.isEngineEnabled(EngineType.GD));
				}
			});

			final CheckBox cbLantaViaDisabled = (CheckBox) findViewById(R.id.bd_disable_switch);
			cbLantaViaDisabled.setChecked(mEnginePreferences.isEngineEnabled(EngineType.BD));
			cbLantaViaDisabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						mEnginePreferences.addDisabledEngine(EngineType.BD);
					} else {
						mEnginePreferences.removeDisabledEngine(EngineType.BD);
					}
					cbLantaViaDisabled.setChecked(mEnginePreferences.isEngineEnabled(EngineType.BD));
					// Records the box's final state, read after the reset above, as a separate
					// flag in MobileSecurityPreferences.
					mPreferences.setDebugBDDisabled(cbLantaViaDisabled.isChecked());
				}
			});

			final CheckBox showPups = (CheckBox) findViewById(R.id.show_pups);
			showPups.setChecked(mPreferences.showPups());
			showPups.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mPreferences.setPupsVisible(isChecked);

				}
			});

			Button updateJobAlarmStart = (Button) findViewById(R.id.debug_options_update_job_start);
			updateJobAlarmStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						EditText minutes = (EditText) findViewById(R.id.debug_options_update_job_minutes);
						int min = Integer.parseInt(minutes.getText().toString());
						// Backdates the last-update time so that last time plus interval lands the
						// entered minutes ahead. With a 1-day interval and 5 entered, last = now −
						// 1 day + 5 min, so last + 1 day = now + 5 min.
						mPreferences.setTimeOfLastPeriodicUpdate(System.currentTimeMillis() - MyUtil.daysToMs(mPreferences.getPeriodicUpdateIntervalDays()) + MyUtil.minToMs(min));
						((TextView) findViewById(R.id.debug_options_update_job_last_executed_info)).setText("Last executed: " + MyDate.toUserFriendlyString(new Date(mPreferences.getTimeOfLastPeriodicUpdate()), getApplicationContext()));

						// enable() returns the scheduled time, which is shown in the toast.
						long nextUpdate = new UpdateAlarmReceiver(getApplication()).enable();
						Toast.makeText(getApplication(), "Start time: " + MyDate.toUserFriendlyString(new Date(nextUpdate), getApplicationContext()), Toast.LENGTH_LONG).show();
					} catch (NumberFormatException e) {
						Toast.makeText(getApplication(), "Enter a number", Toast.LENGTH_SHORT).show();
					}
				}
			});

			// The Wi-Fi check runs last so it overrides "connected (no Wi-Fi)". When offline, the
			// first text stays.
			String connectionInfo = "no conenction";
			if (MyUtil.isOnline(this)) {
				connectionInfo = "connected (no Wi-Fi)";
			}
			if (MyUtil.isConnectedViaWiFi(this)) {
				connectionInfo = "Wi-Fi";
			}
			((TextView) findViewById(R.id.debug_options_connection_info)).setText("Connection: " + connectionInfo);

			// The signature date and version are read from the app's private files directory.
			SignatureDb signatureDb = new SignatureDb(getApplication().getFilesDir());
			((TextView) findViewById(R.id.debug_options_sig_date_info))
					.setText("Sig date: " + MyDate.toUserFriendlyString(signatureDb.getSignatureFileDate(), getApplicationContext()) + "(Version " + Integer.valueOf(signatureDb.getSignatureVersion()).toString() + ")");

			Button simulateOutdatedSigs = (Button) findViewById(R.id.debug_options_simulate_outdated_sigs);
			simulateOutdatedSigs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TaskIcon notifier = new TaskIcon(getApplication());
					// The ticker is shown only when addCustomNotification returns true.
					boolean isShowing = notifier.addCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_SIGS_OUTDATED,
							R.string.notification_sig_file_to_old,
							R.drawable.icon_attention,
							R.drawable.icon_attention,
							R.string.notification_sig_file_to_old_ticker
					);

					if (isShowing) {
						notifier.show(getString(R.string.notification_sig_file_to_old_ticker));
					}
				}
			});

			Button button = (Button) findViewById(R.id.debug_options_copy_sigs_to_sdcard);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Copies the three signature files by name into the "gdsigs" folder on
					// external storage.
					MyFileHandler.copyPrivateFileToExternalStoradeFolder(getApplication(), "version.sig", "gdsigs");
					MyFileHandler.copyPrivateFileToExternalStoradeFolder(getApplication(), "names.sig", "gdsigs");
					MyFileHandler.copyPrivateFileToExternalStoradeFolder(getApplication(), "file.sig", "gdsigs");

				}
			});

			allowMockCheckbox = (CheckBox) findViewById(R.id.debugOptions_mock_checkbox);
			// Uses a click listener rather than a checked-change listener. The setChecked calls in
			// this method and in onResume therefore never write back, and only a user tap changes
			// the stored flag.
			allowMockCheckbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPreferences.setMockLocationsAllowed(allowMockCheckbox.isChecked());
				}
			});

			allowMockCheckbox.setChecked(mPreferences.isMockLocationAllowed());

			TextView tv_packageID = (TextView) findViewById(R.id.debug_tv_mms_packageID);
			String mmsPackageID = mPreferences.getMMSPackageId();

			// A missing package id is shown as "Not set" instead of an empty label.
			if(mmsPackageID == null)
				mmsPackageID = "Not set";
			tv_packageID.setText(mmsPackageID);

			CheckBox detailedMMSLogs = (CheckBox) findViewById(R.id.debug_option_mms_log_details);
			detailedMMSLogs.setChecked(mPreferences.getMMSLogDetails());

			detailedMMSLogs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mPreferences.setMMSLogDetails(isChecked);
				}
			});

			Button reloadMMSPolicy = (Button) findViewById(R.id.debug_options_reload_mms);
			reloadMMSPolicy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts a policy update through ManagementServerService on every tap.
					ManagementServerService.runUpdate(getApplicationContext());
				}
			});

			Button copyDbToSdCard = (Button)findViewById(R.id.debug_options_copy_db_to_sdcard);
			copyDbToSdCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					copyDatabaseToSdCard();
				}
			});

			Button copyAcraToSdCard = (Button)findViewById(R.id.debug_options_copy_acra_to_sdcard);
			copyAcraToSdCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					moveAcraFilesToSdCard(getApplicationContext());
				}
			});

			((TextView) findViewById(R.id.debug_options_scan_job_last_executed_info))
					.setText("Last executed: " + MyDate.toUserFriendlyString(new Date(mPreferences.getTimeOfLastPeriodicScan()), getApplicationContext()));

			Button bScanJobAlarmStart = (Button) findViewById(R.id.debug_options_scan_job_start);
			bScanJobAlarmStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						EditText minutes = (EditText) findViewById(R.id.debug_options_scan_job_minutes);
						int min = Integer.parseInt(minutes.getText().toString());
						// Same backdating as the update job, but using the scan interval. With a
						// 7-day interval and 2 entered, last + 7 days = now + 2 min.
						mPreferences.setTimeOfLastPeriodicScan(System.currentTimeMillis() - MyUtil.daysToMs(mPreferences.getPeriodicScanIntervalDays()) + MyUtil.minToMs(min));
						((TextView) findViewById(R.id.debug_options_scan_job_last_executed_info)).setText("Last executed: " +
								MyDate.toUserFriendlyString(new Date(mPreferences.getTimeOfLastPeriodicScan()), getApplicationContext()));

						// enable() returns the scheduled scan time, which is shown in the toast.
						long nextScan = new ScanAlarmReceiver(getApplication()).enable();
						Toast.makeText(getApplication(), "Start time: " + MyDate.toUserFriendlyString(new Date(nextScan), getApplicationContext()), Toast.LENGTH_LONG).show();
					} catch (NumberFormatException e) {
						Toast.makeText(getApplication(), "Enter a number", Toast.LENGTH_SHORT).show();
					}
				}
			});

			Button bScanJobSimulateOutdated = (Button) findViewById(R.id.debug_options_scan_job_simulate_outdated);
			bScanJobSimulateOutdated.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Sets the last scan to 10 days ago and refreshes the label. No alarm is
					// scheduled here.
					mPreferences.setTimeOfLastPeriodicScan(System.currentTimeMillis() - MyUtil.daysToMs(10));
					((TextView) findViewById(R.id.debug_options_scan_job_last_executed_info)).setText("Last executed: " +
							MyDate.toUserFriendlyString(new Date(mPreferences.getTimeOfLastPeriodicScan()), getApplicationContext()));
				}
			});

			((TextView) findViewById(R.id.debug_options_current_news_counter))
					.setText("Most recent id: " + mPreferences.getLatestNewsId());

			Button decNewsCounter = (Button) findViewById(R.id.debug_options_dec_news_counter);
			decNewsCounter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Stores -1 as the latest news id and moves the last counter check 7 days
					// back, then shows -1 in the label.
					mPreferences.setLatestNewsId(-1);
					((TextView) findViewById(R.id.debug_options_current_news_counter))
							.setText("Most recent id: " + -1);
					mPreferences.setTimeOfLastNewsCounterCheck(System.currentTimeMillis() - MyUtil.daysToMs(7));
				}
			});


			checkboxUseHttpsServers = (CheckBox) findViewById(R.id.checkboxUseHttpsServers);
			// A fresh MobileSecurityPreferences instance is used here and in the listener, not
			// mPreferences.
			checkboxUseHttpsServers.setChecked(new MobileSecurityPreferences(getApplicationContext()).getUseHttpsServersForPhishingRequests());

			checkboxUseHttpsServers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					MobileSecurityPreferences prefs = new MobileSecurityPreferences(getApplicationContext());
					prefs.setUseHttpsServersForPhishingRequests(isChecked);
				}
			});

			sendPhishingRequestButton = (Button) findViewById(R.id.buttonSendMockPhishing);
			sendPhishingRequestButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Input is validated in sendPhishingRequest before any task starts.
					sendPhishingRequest();
				}
			});

			Button mockVersionJsonLoad = (Button) findViewById(R.id.debug_options_deactivate_apk_version_check);
			mockVersionJsonLoad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets a static flag on Application, so it lasts only while that class stays
					// loaded.
					Application.setDeactivateApkVersionCheck();
					Toast.makeText(getApplication(), "Version check deactivated.", Toast.LENGTH_SHORT).show();
				}
			});

			checkboxUseCache = (CheckBox) findViewById(R.id.checkboxUseCache);
			checkboxUseCache.setChecked(new MobileSecurityPreferences(getApplicationContext()).isCachePhishingResponsesEnabled());

			checkboxUseCache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					MobileSecurityPreferences prefs = new MobileSecurityPreferences(getApplicationContext());
					prefs.setCachePhishingResponsesEnabled(isChecked);
				}
			});

			buttonClearPhishingRequestsCache = (Button) findViewById(R.id.button_clear_phishing_requests_cache);
			buttonClearPhishingRequestsCache.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the response cache held by SecSrv, independent of the cache checkbox
					// above.
					SecSrv.clearPhishingRequestsCache();
				}
			});

			EditText debugPackageName = (EditText) findViewById(R.id.debug_options_edit_package_name);
			debugPackageName.setText(mPreferences.getDebugPackageName());
			Button applyDebugPackageName = findViewById(R.id.debug_options_set_package_name);
			applyDebugPackageName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The field is looked up again and read at click time, so the stored name is
					// whatever text it holds then.
					mPreferences.setDebugPackageName(((EditText) findViewById(R.id.debug_options_edit_package_name)).getText().toString());
				}
			});

			Button setPlasmaOptions = findViewById(R.id.debug_options_set_plasma_options);
			setPlasmaOptions.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String itemGroupId = ((EditText) findViewById(R.id.debug_options_item_group)).getText().toString();
					// All three fields are parsed before any setter runs. If one parse throws
					// NumberFormatException, none of the three values is set.
					int developerFlag = Integer.parseInt(((EditText) findViewById(R.id.debug_options_developer_flag)).getText().toString());
					int licenseDays = Integer.parseInt(((EditText) findViewById(R.id.debug_options_license_validity)).getText().toString());

					AccountManagementPlasmaFragment.setItemGroupId(itemGroupId);
					AccountManagementPlasmaFragment.setDeveloperFlag(developerFlag);
					AccountManagementPlasmaFragment.setLicenseValidityPeriod(licenseDays);
				}
			});

			CheckBox miiCheckbox = (CheckBox) findViewById(R.id.debug_option_send_mii_protocol);
			miiCheckbox.setChecked(MiiPreferences.getInstance(getApplicationContext()).getMiiReportInDebugMode());
			miiCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					MiiPreferences.getInstance(getApplicationContext()).setMiiReportInDebugMode(isChecked);
				}
			});

			// The variable is reused for the second box. Each listener writes only its own
			// MiiPreferences flag.
			miiCheckbox = (CheckBox) findViewById(R.id.debug_option_delete_mii_protocol);
			miiCheckbox.setChecked(MiiPreferences.getInstance(getApplicationContext()).getDeleteMiiReportInDebugMode());
			miiCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					MiiPreferences.getInstance(getApplicationContext()).setDeleteMiiReportInDebugMode(isChecked);
				}
			});

			// Converts bytes to megabytes by dividing by 1,048,576; for example, 536,870,912 bytes
			// shows as 512.
			Long amountMb = MyUtil.getFreeMemoryInBytes(this) / (1024L * 1024L);
			((TextView) findViewById(R.id.debug_options_memory_info))
					.setText("Memory: " + amountMb.toString() + "MB" + " free");

			Button loadSqlFromAssets = (Button) findViewById(R.id.debug_options_load_sql_from_assets);
			loadSqlFromAssets.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SqlLoader sqlLoader = new SqlLoader(getApplicationContext());
					String fileName = ((EditText) findViewById(R.id.debug_options_sql_file)).getText().toString();
					try {
						Log.debug("Loading SQL file " + fileName + " from assets", getClass().getName());
						// Loads the named file from the app's assets. Any failure is only logged,
						// with no toast.
						sqlLoader.loadAssetFile(fileName);
					} catch (Exception e) {
						Log.error("Loading SQL file " + fileName + " failed: " + e, getClass().getName());
					}
				}
			});
			Button loadSql = (Button) findViewById(R.id.debug_options_load_sql);
			loadSql.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SqlLoader sqlLoader = new SqlLoader(getApplicationContext());
					String fileName = ((EditText) findViewById(R.id.debug_options_sql_file)).getText().toString();
					try {
						Log.debug("Loading SQL file " + fileName, getClass().getName());
						// Same as above, but passes the name to loadFile instead of reading from
						// assets.
						sqlLoader.loadFile(fileName);
					} catch (Exception e) {
						Log.error("Loading SQL file " + fileName + " failed: " + e, getClass().getName());
					}
				}
			});


			findViewById(R.id.connect_reg_Server).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens SigCloudConnector as a separate activity.
					startActivity(new Intent(getApplication(), SigCloudConnector.class));
				}
			});
		} catch (SecurityException e) {
			// A SecurityException anywhere above skips the rest of the wiring, leaving later views
			// unbound, and hands the message to MyUtil.
			MyUtil.handleSecurityException(getApplicationContext(), e.getMessage());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the whole screen, re-reading every stored value and re-attaching every
		// listener.
		createGui();
	}

	public void showMessageBox(String text) {
		// Shows a dialog titled "Debug" with the given text and one button that dismisses it,
		// under the tag "DIALOG_MESSAGE_BOX".
		GDDialogFragment.Builder builder = new GDDialogFragment.Builder(DebugOptions.this);
		builder.setTitle("Debug")
				.setMessage(text)
				.setPositiveButton("Ok..",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		final GDDialogFragment dialog = builder.create();
		dialog.show(getSupportFragmentManager(), "DIALOG_MESSAGE_BOX");
	}

	private void sendPhishingRequest() {
		editTextPhishingUrl = (EditText) findViewById(R.id.editTextMockPhishingUrl);
		String urlToTestAgainstPhishing = editTextPhishingUrl.getText().toString();
		// Input under four characters is rejected; for example, "abc" only shows a toast, while
		// "abcd" is sent.
		if (urlToTestAgainstPhishing.length() < 4) {
			Toast.makeText(getApplicationContext(), "URL is too short!", Toast.LENGTH_LONG).show();
			return;
		}
		// The counter starts at 1 and becomes 2 when doInBackground increments it.
		new PhishingRequestTask(1).execute(urlToTestAgainstPhishing);
	}

	private class PhishingRequestTask extends AsyncTask<String, Void, Boolean> {
		private long startTime;
		private long endTime;
		private String urlToTestAgainstPhishing;
		private int timesTried;

		PhishingRequestTask(int numbertimesTried) {
			timesTried = numbertimesTried;
		}

		@Override
		protected void onPreExecute() {
			// The start time is taken on the main thread, and elapsed time is measured up to
			// onPostExecute.
			startTime = System.currentTimeMillis();
			sendPhishingRequestButton.setEnabled(false);
			editTextPhishingUrl.setEnabled(false);
			startTime = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			MobileSecurityPreferences prefs = new MobileSecurityPreferences(getApplicationContext());
			// Region and cache flag come from a fresh preferences instance, while the HTTPS flag
			// is read from mPreferences.
			String region = prefs.getUpdateServerRegion();
			boolean useCache = prefs.isCachePhishingResponsesEnabled();
			urlToTestAgainstPhishing = urls[0];
			timesTried++;
			Boolean result = null;
			try {
				result = SecSrv.checkForPhishing(mPreferences.getUseHttpsServersForPhishingRequests(), region, urlToTestAgainstPhishing, useCache, false);
			} catch (ServerNotReachableException e) {
				Log.error("Exception happened while trying to verify url: " + urlToTestAgainstPhishing + "   " + e.getLocalizedMessage(), FlowName.PHISHING, getClass().getName());
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean isUrlPhishing) {
			endTime = System.currentTimeMillis();
			// The elapsed milliseconds include thread scheduling as well as the server call.
			long executionTime = endTime - startTime;
			sendPhishingRequestButton.setEnabled(true);
			editTextPhishingUrl.setEnabled(true);
			String messageBoxText = "Execution time: " + executionTime + "\n" +
					"Server response: ";
			// A true result gives "Phishing url detected!" and false gives "Safe".
			if (isUrlPhishing) {
				messageBoxText += "Phishing url detected!";
			} else {
				messageBoxText += "Safe";
			}
			Toast.makeText(getApplicationContext(), messageBoxText, Toast.LENGTH_SHORT).show();
		}
	}

	private void copyDatabaseToSdCard() {
		// Finds the database directory by asking for a dummy path and stripping the trailing "X";
		// for example, ".../databases/X" becomes ".../databases/".
		String appFilesDir = getDatabasePath("X").getAbsolutePath().replaceAll("X$", "");

		File dir = new File(appFilesDir);

		String files[] = dir.list();

		// Every entry in the directory is copied, under the same name, to the root of external
		// storage. FileOutputStream truncates any existing file of that name.
		for (String file : files) {
			File db = new File(Environment.getExternalStorageDirectory(), "/" + file);
			File db2 = new File(getDatabasePath(file).getAbsolutePath());

			FileInputStream fileInputStream = null;
			FileOutputStream fileOutputStream = null;

			try {
				// A copy happens only when external storage is writable and the source file
				// exists.
				if (Environment.getExternalStorageDirectory().canWrite() && db2.exists()) {
					fileInputStream = new FileInputStream(db2);
					fileOutputStream = new FileOutputStream(db);

					// transferFrom copies from position 0 up to the source's size at that moment.
					fileOutputStream.getChannel().transferFrom(fileInputStream.getChannel(), 0, fileInputStream.getChannel().size());
					fileInputStream.close();
					fileOutputStream.close();
				}
			} catch (Exception e) {
				Log.error("Copying database to SD failed: " + e.getStackTrace(), getClass().getName());
			} finally {
				// The finally block closes both streams again. Any exception from these closes is
				// swallowed, including when a stream was never opened.
				try {
					fileInputStream.close();
				} catch (Exception e) {
				}
				try {
					fileOutputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private void moveAcraFilesToSdCard(Context applicationContext) {
		File dir = applicationContext.getFilesDir();
		// Only names ending in ".stacktrace" are selected.
		String[] files = dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (name.endsWith(".stacktrace")) return true;
				return false;
			}
		});

		for (String f : files) {
			File db = new File(Environment.getExternalStorageDirectory(), "/" + f);
			File db2 = new File(dir.getAbsolutePath() + "/" + f);

			FileInputStream fileInputStream = null;
			FileOutputStream fileOutputStream = null;

			try {
				if (Environment.getExternalStorageDirectory().canWrite() && db2.exists()) {
					fileInputStream = new FileInputStream(db2);
					fileOutputStream = new FileOutputStream(db);

					fileOutputStream.getChannel().transferFrom(fileInputStream.getChannel(), 0, fileInputStream.getChannel().size());
					fileInputStream.close();
					fileOutputStream.close();

					// The source is deleted only after the transfer and both closes returned
					// without an exception, which turns the copy into a move.
					db2.delete();
				}
			} catch (Exception e) {
				// Uses the same log text as the database copy.
				Log.error("Copying database to SD failed: " + e.getStackTrace(), getClass().getName());
			} finally {
				try {
					fileInputStream.close();
				} catch (Exception e) {
				}
				try {
					fileOutputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
