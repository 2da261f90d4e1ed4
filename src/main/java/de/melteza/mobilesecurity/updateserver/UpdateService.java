/*
 * Runs one periodic background update pass on the IntentService worker thread. It first checks
 * that the EULA is accepted, that periodic updates are enabled and that a permitted connection
 * exists. When online with stored credentials, it queries the update server for an app update and
 * may notify the user. It then downloads signatures, runs server actions, records selected
 * signature result codes in the report database and may start management server sync. Online runs
 * store the run time, reschedule the alarm and fetch news, while offline runs reschedule one day
 * later. The scan and signature staleness notifications are refreshed at the end, but an early
 * return skips them.
 */
package de.melteza.mobilesecurity.updateserver;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import androidx.core.app.NotificationCompat;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.news.CheckNewsTask;
import de.melteza.mobilesecurity.database.core.dao.Reports;
import de.melteza.mobilesecurity.mdm.DeviceConditions;
import de.melteza.mobilesecurity.mms.ManagementServerService;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.receiver.UpdateAlarmReceiver;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.scan.Scanner;
import de.melteza.mobilesecurity.updateserver.util.ClientIdentifier;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.util.BuildUtilities;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.update.Actions;
import de.melteza.um.update.AppUpdateResult;
import de.melteza.um.update.Application;
import de.melteza.um.update.Signatures;

import java.util.Locale;

/**
 * Background service responsible for checking for AV updates and MobileSecurity
 * updates.
 */
public class UpdateService extends IntentService {
	/**
	 * Notification id for the system update-available notification; posting again with the same id
	 * replaces the earlier one.
	 */
	public static final int BACKGROUND_UPDATE_FINISHED = 416895;

	/**
	 * IntentService uses this name for its worker thread.
	 */
	public UpdateService() {
		super("UpdateService");
	}

	/**
	 * Performs the update action requirements defined using BasePreferences.
	 * Processes:
	 * 1) AV signature update
	 * 2) MobileSecurity update information
	 * A logEntry is created and added to the database for later display.
	 * 3) Running the Management Server synchronization
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		BasePreferences surePrefs = new BasePreferences(this);
		MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(this);

		Log.debug("UpdateServer.HandleIntent() start", this.getClass().getName());
		// Returning here leaves the alarm untouched and skips the notification refreshes at the
		// end.
		if (!surePrefs.isEulaAccepted()) {
			// Don't do anything at all when EULA not accepted
			return;
		}

		UpdateAlarmReceiver alarm = new UpdateAlarmReceiver(this);
		// Cancels the alarm so no further run is scheduled from here.
		if (!surePrefs.isPeriodicUpdate()) {
			// periodic updates were disabled while this intent was scheduled:
			alarm.disable();
			return;
		}

		boolean isInternetConnAllowed = false;
		// With the Wi-Fi-only preference only a Wi-Fi connection counts; otherwise any online
		// connection does.
		if (surePrefs.isPeriodicUpdateWifiOnly()) {
			isInternetConnAllowed = MyUtil.isConnectedViaWiFi(this);
		} else {
			isInternetConnAllowed = MyUtil.isOnline(this);
		}

		if (isInternetConnAllowed) {
			String username = surePrefs.getDecryptedUsername();
			String password = surePrefs.getDecryptedPassword();

			// Both credentials must be non-empty; otherwise the server steps are skipped, but the
			// time stamp, alarm and news steps below still run.
			if (MyUtil.noneIsNullOrEmpty(username, password)) {
				// Built from the internal files directory, the public Downloads directory, the SDK
				// level and the package name.
				Application updSrv = new Application(getApplicationContext().getFilesDir().getAbsolutePath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), Build.VERSION.SDK_INT, this.getPackageName());
				ClientIdentifier ci = new ClientIdentifier(getApplicationContext());
				// The computer id is recomputed the same way for each of the three server calls.
				AppUpdateResult updResult = updSrv.checkForProgramUpdate(username, password, MyUtil.getAppVersion(getApplicationContext(), true), new UpdateManagerId(getApplicationContext().getContentResolver(), new BuildUtilities()).calculateComputerId(),
						surePrefs.getLastProcessedSoftwareUpdateVersion(), Locale.getDefault(), ci);
				// Evaluate the multi-device management URL returned by the server
				MyUtil.interpretMultiDeviceURL(getApplicationContext(), updResult.getManageDevicesUrl(), updResult.isShowAppStore());

				/*
				 * Notify the user of mobile security updates.
				 */
				if (updResult.getServerStatus() == 1 && !surePrefs.isInstalledFromMarket()) {
					// Reached only when the server reports status 1 and the app was not installed
					// from a market; the freemium flag also suppresses both notifications.
					if (!mobileSecurityPreferences.isGoogleFreemium()) {

						TaskIcon icon = new TaskIcon(this);
						// The check keeps the task-icon notification from being added twice across
						// runs, and show is called only when adding succeeds.
						if (!icon.hasCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_SOFTWARE_UPDATE_AVAILABLE)) {
							if (icon.addCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_SOFTWARE_UPDATE_AVAILABLE, R.string.notification_new_apk_available, R.drawable.ic_notification, R.drawable.icon_logo, R.string.notification_new_apk_available)) {
								icon.show(getString(R.string.notification_new_apk_available));
							}
						}

						// Do NOT show this notification if persistent icon is enabled, because the taskicon is displayed also
						if (!surePrefs.isShowTrayIcon()) {
							// The system notification is posted only when the tray icon is hidden.
							NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
							String ticket = MyUtil.getStringAppNameReplaced(this, R.string.dialog_apkfile_updated);
							String title = MyUtil.getStringAppNameReplaced(this, R.string.notification_persistent_title);
							String text = MyUtil.getStringAppNameReplaced(this, R.string.dialog_apkfile_updated);
							String appPackageName = getApplication().getApplicationInfo().packageName;
							Intent startIntent = getPackageManager().getLaunchIntentForPackage(appPackageName);
							startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The launched activity receives AUTO_START_UPDATE set to true.
							startIntent.putExtra("AUTO_START_UPDATE", true);
							// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching
							// PendingIntent keeps its identity but gets these new extras.
							PendingIntent contentIntent = PendingIntent.getActivity(this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

							NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon).setTicker(ticket).setWhen(0L).setContentTitle(title).setContentText(text).setContentIntent(contentIntent);
							Notification notification = builder.build();
							// FLAG_AUTO_CANCEL removes the notification once the user taps it.
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							manager.notify(BACKGROUND_UPDATE_FINISHED, notification);
						}
					}
				}

				MobileSecurityPreferences par = new MobileSecurityPreferences(this.getBaseContext());
				// This stored version is handed to the signature update below.
				String currentUpdVersionGit = par.getLastProcessedSoftwareUpdateVersion();

				Signatures sigsUpdate = new Signatures(getApplicationContext().getFilesDir().getAbsolutePath());
				// The returned int is only evaluated by the switch below.
				int mcycles = sigsUpdate.execute(username, password, new UpdateManagerId(getApplicationContext().getContentResolver(), new BuildUtilities()).calculateComputerId(), Locale.getDefault(), currentUpdVersionGit, ci);

				// Server actions run after the signature step whatever its result.
				Actions.execute(username, password, new UpdateManagerId(getApplicationContext().getContentResolver(), new BuildUtilities()).calculateComputerId(), Locale.getDefault(), ci);

				// Create logEntry based on result of sigsUpdate
				int error = 0;
				// Maps selected signature result codes to log message ids; for example, -6 becomes
				// 14 and 5715 becomes 7, while any other code leaves error at 0 and nothing is
				// logged.
				switch (mcycles) {
				case -6:
					error = 14;
					break;

				case 5703:
					error = 10;
					break;

				case 5715:
					error = 7;
					break;

				case 5724:
					error = 8;
					break;

				case 5725:
					error = 9;
					break;
				}

				// add logEntry
				try {
					if (error != 0) {

						// An existing entry with this message id only gets its date refreshed, and
						// a new warning entry is inserted only when none was updated, so repeated
						// failures keep a single entry.
						boolean res = Reports.updateDateInLogEntryByMsgId(this, error);
						if (!res) {
							LogEntry logEntry = new LogEntry();
							logEntry.setMessageID(error);
							logEntry.setMessageExtra("");
							logEntry.setWarning();
							Reports.insert(this, logEntry);
						}
					}
				} catch (Exception ex) {
					// Database failures are logged and swallowed so that management sync, alarm
					// and news still run.
					Log.error("Inserting log entry for " + error + " failed: " + ex, this.getClass().getName());
				}

				Log.debug("UpdateServer.HandleIntent() done", this.getClass().getName());

				// if management server is active, run update.
				if (mobileSecurityPreferences.getUiOptionBus()) {
					// Management server sync is skipped on rooted devices.
					DeviceConditions mdmConditions = new DeviceConditions(getApplicationContext());
					if (!mdmConditions.isDeviceRooted())
						ManagementServerService.runUpdate(getApplicationContext());
				}

			} else {
				Log.debug("Update was not executed: no access data", this.getClass().getName());
			}

			// Put the time of last processed update interval into sharedPref-file next to intervall-settings:
			surePrefs.setTimeOfLastPeriodicUpdate(System.currentTimeMillis());
			// Setup next alarm according to user preference
			alarm.enable();

			// Fetch news updates
			CheckNewsTask news = new CheckNewsTask(getApplicationContext());
			news.fetchAndParseData();
			// News is fetched and pushed on every online run, with or without credentials.
			news.pushNewsToUI();
		} else { // isInternetConnAllowed == false
			Log.debug("UpdateService offline: one day delayed", this.getClass().getName());
			// Offline runs set the alarm to now plus one day and do not store the time of the last
			// periodic update.
			alarm.enable(System.currentTimeMillis() + MyUtil.daysToMs(1L));
		}

		// Refresh the notification about an outdated last scan
		Scanner.updateLastScanOutdatedNotification(this);

		// Refresh the notification about outdated signatures
		Update.updateSigsOutdatedNotification(this);
	}
}
