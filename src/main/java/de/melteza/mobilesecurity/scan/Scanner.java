package de.melteza.mobilesecurity.scan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.widget.Toast;

import de.melteza.androidscan.GDataScanService;
import de.melteza.androidscan.IGDataScanService;
import de.melteza.androidscan.Init;
import de.melteza.androidscan.ScanParameter;
import de.melteza.androidscan.ScanResultCallback;
import de.melteza.androidscan.Util;
import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mii.MiiPreferences;
import de.melteza.mii.ProtocolTransmitter;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.database.core.dao.Reports;
import de.melteza.mobilesecurity.intents.MalwareToRemoveList;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.intents.TelemetryEula;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyDate;
import de.melteza.mobilesecurity.util.MyPackageManagerUtil;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.Trial;
import de.melteza.scan.FullScanResult;
import de.melteza.scan.MalwareName;
import de.melteza.scan.ScanType;
import de.melteza.scan.enums.EngineType;
import de.melteza.um.signatures.SignatureDb;
import de.melteza.webportal.android.WebPortalSyncService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Retains the one Context variable for: - binding/unbinding to the scan service - starting scans - registering and
 * unregistering for scan results
 * 
 * 
 */
public class Scanner
{
	private IGDataScanService scanService;
	private WeakReference<Context> contextWeakReference;
	private ServiceConnection serviceConnection;
	private boolean isBound;

	private static final String FILE_ENDING = ".sig";
	private static final String WHL_NAME = "whl";
	private static final String FILE_NAME = "file";
	private static final String FILEH_NAME = "fileh";
	private static final String NAMES_NAME = "names";
	private static final String WHL_SIG_UPDATED = File.separatorChar + WHL_NAME + FILE_ENDING;
	private static final String FILE_SIG_UPDATED = File.separatorChar + FILE_NAME + FILE_ENDING;
	private static final String FILEH_SIG_UPDATED = File.separatorChar + FILEH_NAME + FILE_ENDING;
	private static final String NAMES_SIG_UPDATED = File.separatorChar + NAMES_NAME + FILE_ENDING;
	private MobileSecurityPreferences preferences;
	private String packageName = "";
	private ScanType doChosenScanType = null; // save a pending scan type that should be executed when service was connected

	private static final int SCAN_OUTDATED_DAYS = 8;
	public static final String BD_LICENSE_KEY = "YOUR_LICENSE_KEY";

	private ArrayList<ScanResultCallback> tempResultCallbacks = new ArrayList<ScanResultCallback>();

	/**
	 * Private constructor to avoid direct instantiation (Singleton pattern).
	 */
	private Scanner()
	{
	}

	private static final class SingletonHolder
	{
		static final Scanner INSTANCE = new Scanner();
	}

	public static Scanner getInstance(Context context)
	{
		SingletonHolder.INSTANCE.init(context);
		return SingletonHolder.INSTANCE;
	}

	private void init(Context context)
	{
		// Only the application context is held, and only weakly, so the singleton cannot keep an
		// Activity alive; a new context is taken only when the old one is gone.
		if ((this.contextWeakReference == null || this.contextWeakReference.get() == null) && (context != null))
		{
			this.contextWeakReference = new WeakReference<Context>(context.getApplicationContext());
		}
		// Preferences are created once; if no context is available yet they stay null and later
		// calls that use them will fail.
		if (this.preferences == null)
		{
			if (this.contextWeakReference != null && this.contextWeakReference.get() != null)
			{
				this.preferences = new MobileSecurityPreferences(this.contextWeakReference.get());
			}
		}
		if (this.scanService == null)
		{
			bindScanService();
		}
		if (this.contextWeakReference != null && this.contextWeakReference.get() != null)
		{
			// Telemetry settings are pushed on every getInstance call so a changed consent or
			// server region takes effect on the next access.
			ProtocolTransmitter.init(this.preferences.getAllowTelemetry(), this.preferences.getUpdateServerRegion(), MyPackageManagerUtil.getI(
					this.contextWeakReference.get()).getVersionName(), Util.isDebugMode(this.contextWeakReference.get()));
		}
	}

	private void initScanModule(Context context)
	{
		File whlFile = new File(context.getFilesDir() + WHL_SIG_UPDATED);
		// Signature files are unpacked only when the file or whitelist database is missing in the
		// files directory.
		if (!doesFileExistInternal(context, FILE_SIG_UPDATED) || !doesFileExistInternal(context, WHL_SIG_UPDATED))
		{
			new SignatureDb(context.getFilesDir());
		}
		// When permissions are missing the engine is not initialised; the helper Activity is
		// opened from a non-Activity context, which needs FLAG_ACTIVITY_NEW_TASK.
		if (!Init.isInitialized(whlFile))
		{
			List<String> disabledPermissions = Init.getNonGrantedPermissions(context);

			if (disabledPermissions.size() > 0)
			{
				Intent intent = new Intent(context, PermissionsHelperActivity.class);
				intent.putExtra("permissions", disabledPermissions.toArray(new String[disabledPermissions.size()]));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			else
			{
				Init.initScan(context.getApplicationContext(), "download", BD_LICENSE_KEY, true, "yes".equals(this.preferences.getAllowTelemetry()), false,
						"yes".equals(this.preferences.getAllowTelemetry()), this.preferences.getUpdateServerRegion(), MyPackageManagerUtil.getI(context).getVersionName());
			}
		}
		Init.initMii(Trial.getI(context).getTrialState(), "yes".equals(this.preferences.getAllowTelemetry()), "yes".equals(this.preferences.getAllowTelemetry()),
				this.preferences.getUpdateServerRegion(), MyPackageManagerUtil.getI(context).getVersionName(), context.getFilesDir());
	}

	/**
	 * Returns true if the given file name is a regular file and exists internally.
	 * 
	 * @param context
	 * @param fileName
	 * @return true if file exists otherwise false
	 */
	private static boolean doesFileExistInternal(Context context, String fileName)
	{
		// fileName already begins with a separator, so the resulting path contains a double slash,
		// which File resolves to the same file.
		File file = new File(context.getFilesDir() + "/" + fileName);
		return file.exists() && !file.isDirectory();
	}

	/**
	 * Init offline scan, in order to start it without binding
	 * 
	 * @param context
	 */
	public static void initOfflineScan(Context context)
	{
		Init.initOffline(context);
	}

	private void bindScanService()
	{

		// The connection is rebuilt on every bind, so unbindScanService always releases the most
		// recent one; a failed bind still replaces it.
		this.serviceConnection = new ServiceConnection()
		{
			public void onServiceConnected(ComponentName className, IBinder service)
			{
				GDataScanService.LocalBinder binder = (GDataScanService.LocalBinder) service;
				// Casting to LocalBinder only works while the service runs in this process; a
				// remote binder would throw ClassCastException here.
				Scanner.this.scanService = binder.getService();
				Log.debug(Scanner.this.scanService.getClass().getSimpleName() + " connected", this.getClass().getName());
				// register all callbacks added before service connection was established
				for (ScanResultCallback cb : Scanner.this.tempResultCallbacks)
				{
					Scanner.this.scanService.registerResultCallback(cb);
				}

				// currently do a scan is pending
				if (Scanner.this.doChosenScanType != null)
				{
					if (ScanType.isOneFileScan(Scanner.this.doChosenScanType))
					{
						startSingleAppScan(Scanner.this.packageName, Scanner.this.doChosenScanType);
					}
					else
					{
						startScanByType(Scanner.this.doChosenScanType, "");
					}
				}

			}

			public void onServiceDisconnected(ComponentName className)
			{
				Log.debug(Scanner.this.scanService.getClass().getSimpleName() + " disconnected", this.getClass().getName());

				// Only callbacks from the pending list are unregistered; callbacks registered
				// directly on the service are left to the service.
				for (ScanResultCallback cb : Scanner.this.tempResultCallbacks)
				{
					Scanner.this.scanService.unregisterResultCallback(cb);
				}
				// Clearing the field makes the next getInstance call bind again, because init
				// binds whenever scanService is null.
				Scanner.this.scanService = null;

				if (Scanner.this.contextWeakReference != null && Scanner.this.contextWeakReference.get() != null)
				{
					final Intent scanServiceIntent = new Intent(Scanner.this.contextWeakReference.get(), GDataScanService.class);
					Scanner.this.contextWeakReference.get().stopService(scanServiceIntent);
				}
			}
		};

		if (this.contextWeakReference != null && this.contextWeakReference.get() != null)
		{
			try
			{
				final Intent scanServiceIntent = new Intent(this.contextWeakReference.get(), GDataScanService.class);
				// Starting the service before binding keeps it alive after unbinding, so a running
				// scan survives when no client is bound.
				this.contextWeakReference.get().startService(scanServiceIntent);

				/* binding to service ensures that we can communicate with it */
				final Intent scanServiceBindIntent = new Intent(this.contextWeakReference.get(), GDataScanService.class);
				// Binding through the application context ties the connection to the process, not
				// to the Activity that asked for the scanner.
				this.contextWeakReference.get().getApplicationContext().bindService(scanServiceBindIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);

				// isBound becomes true as soon as bindService returns, even if the connection
				// callback has not yet arrived.
				this.isBound = true;
			}
			catch (IllegalStateException ise)
			{
				// Starting a service can throw IllegalStateException when the app is not allowed
				// to start it; restarting WatcherService is the recovery path and the scan service
				// stays unbound.
				Log.error("Restarting WatcherService due to Illegal State: " + ise.getMessage(), FlowName.CORE, ise, this.getClass().getSimpleName());

				WatcherService.stop(this.contextWeakReference.get());
				WatcherService.start(this.contextWeakReference.get());
			}
		}
	}

	public void unbindScanService()
	{
		if (this.isBound)
		{
			if (this.contextWeakReference != null && this.contextWeakReference.get() != null)
			{
				this.contextWeakReference.get().getApplicationContext().unbindService(this.serviceConnection);
				this.isBound = false;
			}
		}
	}

	public void registerResultCallback(ScanResultCallback cb)
	{
		if (this.scanService != null)
		{
			this.scanService.registerResultCallback(cb);
		}
		else
		{
			// remember the callback and register it again, when the service is available
			this.tempResultCallbacks.add(cb);
		}
	}

	public void unregisterResultCallback(ScanResultCallback cb)
	{
		if (this.scanService != null)
		{
			this.scanService.unregisterResultCallback(cb);
		}
		else
		{
			// do not register the callback anymore, when the service is available
			this.tempResultCallbacks.remove(cb);
		}
	}

	/**
	 * Check if all permission are granted to run the scan, if not ask the user to allow all.
	 * 
	 * @param context
	 * @return true if all permissions are granted
	 */
	public boolean checkPermissionsForScan(final Context context)
	{
		if (context == null)
		{
			return false;
		}
		// An empty list means every permission is granted; only then is the GUID fetched, off the
		// main thread.
		List<String> disabledPermissions = Init.getNonGrantedPermissions(context);

		if (disabledPermissions.size() > 0)
		{
			Intent intent = new Intent(context, PermissionsHelperActivity.class);
			intent.putExtra("permissions", disabledPermissions.toArray(new String[disabledPermissions.size()]));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		else
		{
			// request the guid in a background thread
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					// prepare mii, request guid when scan checks permissions
					MiiPreferences.getInstance(context).getGuid(context);
				}
			};
			new Thread(runnable).start();
		}

		return disabledPermissions.size() > 0 ? false : true;
	}

	public void startScanByType(ScanType scanType, String activityToFinish)
	{

		// Permission check comes first so neither the engine nor the telemetry dialog is started
		// without the needed permissions.
		if (!checkPermissionsForScan(this.contextWeakReference.get()))
		{
			return;
		}

		initScanModule(this.contextWeakReference.get());

		// Show telemetry activity if no decision was made so far
		this.askForPermissionToSendReport();

		try
		{
			if (this.scanService != null)
			{
				// Clearing the pending type prevents the scan from being replayed on a later
				// reconnect.
				this.doChosenScanType = null;

				if (this.contextWeakReference != null && this.contextWeakReference.get() != null)
				{
					MyUtil.logFreeMemory(this.contextWeakReference.get(), "scantype value: " + scanType.getValue() + " scan started");
				}

				// reset the should-scan flag
				this.preferences.setShouldScan(false);

				/*
				 * create protocol after the scan is finished
				 */
				this.scanService.registerResultCallback(new CreateLogListener());

				// The service receives an empty string rather than null when no Activity should be
				// finished.
				if (activityToFinish == null)
				{
					activityToFinish = "";
				}
				/*
				 * scan command
				 */
				this.scanService.scan(new ScanParameter(EngineType.ALL, scanType, activityToFinish, !this.preferences.isOfflineAsFallbackDisabled()));
			}
			else
			{
				// Without a service the scan is only remembered; it starts in onServiceConnected.
				this.doChosenScanType = scanType;
			}
		}
		catch (SecurityException se)
		{
			if (this.contextWeakReference != null && this.contextWeakReference.get() != null)
			{
				MyUtil.handleSecurityException(this.contextWeakReference.get(), se.getMessage());
			}
		}
	}

	/**
	 * Show the telemetry activity if it was not accepted or rejected before
	 */
	private void askForPermissionToSendReport()
	{
		// An empty telemetry value means the user has neither accepted nor rejected yet.
		if ("".equals(this.preferences.getAllowTelemetry()))
		{
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (this.contextWeakReference != null && this.contextWeakReference.get() != null)
			{
				intent.setClass(this.contextWeakReference.get(), TelemetryEula.class);
				this.contextWeakReference.get().startActivity(intent);
			}
		}
	}

	public void startSingleAppScan(String fileName, ScanType scanType)
	{
		if (!checkPermissionsForScan(this.contextWeakReference.get()))
		{
			return;
		}

		try
		{
			initScanModule(this.contextWeakReference.get());
			// packageName is stored before the service check so the pending replay and the result
			// listener use this file name.
			this.packageName = fileName;

			if (this.scanService != null)
			{
				this.doChosenScanType = null;

				if (this.contextWeakReference != null && this.contextWeakReference.get() != null)
				{
					MyUtil.logFreeMemory(this.contextWeakReference.get(), "single app scan started");
				}

				Log.debug("Single app scan for the package: " + fileName + " with type: " + scanType + " started", this.getClass().getName());

				this.scanService.registerResultCallback(new SingleAppScanListener());

				this.scanService.scan(new ScanParameter(EngineType.ALL, scanType, fileName, !this.preferences.isOfflineAsFallbackDisabled()));
			}
			else
			{
				this.doChosenScanType = scanType;
			}
		}
		catch (SecurityException se)
		{
			if (this.contextWeakReference != null && this.contextWeakReference.get() != null)
			{
				MyUtil.handleSecurityException(this.contextWeakReference.get(), se.getMessage());
			}
		}
	}

	public void cancelScan()
	{
		// Throws NullPointerException while the service is not connected.
		this.scanService.cancelScan();
	}

	public boolean isScanRunning()
	{
		return this.scanService != null && this.scanService.isScanRunning();
	}

	/**
	 * shows TaskIcon, when scan outdated!
	 * 
	 * @param context
	 */
	public static void updateLastScanOutdatedNotification(Context context)
	{
		final TaskIcon icon = new TaskIcon(context);
		final boolean scanOutdatedNotificationActive = icon.hasCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_SCAN_OUTDATED);

		MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
		BasePreferences basePefences = new BasePreferences(context);

		// get time of last scan, or none
		long lastScanTime = basePefences.getTimeOfScan();
		/*
		 * we need to show the notification again, there was the first message, or the scan was outdated!
		 */
		if (preferences.shouldScan() || MyDate.isOlderThan(new Date(lastScanTime), SCAN_OUTDATED_DAYS))
		{
			// The notification is added only once; show runs only when adding succeeded.
			if (!scanOutdatedNotificationActive
					&& icon.addCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_SCAN_OUTDATED,
							R.string.notification_scan_outdated, R.drawable.icon_attention, R.drawable.icon_attention,
							R.string.notification_scan_outdated_ticker))
			{
				icon.show(context.getString(R.string.notification_scan_outdated_ticker));
			}
		}
		else
		{
			icon.removeCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_SCAN_OUTDATED);
			icon.show("");
		}
	}

	/**
	 * Return true if last manual scan time is outdated.
	 * 
	 * @param context
	 * @return true if the last scan time is older than the threshold
	 */
	public static boolean isScanOutdated(Context context)
	{
		MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
		final Date latestManualScanDate = new Date(mobileSecurityPreferences.getTimeOfScan());
		// Example: with SCAN_OUTDATED_DAYS of 8, a scan nine days ago is outdated; a stored time
		// of 0 is always outdated.
		return ((new Date()).getTime() - latestManualScanDate.getTime() > MyUtil.daysToMs(SCAN_OUTDATED_DAYS));
	}

	private class CreateLogListener implements ScanResultCallback
	{

		public String getIdentifier()
		{
			return this.getClass().getName();
		}

		public void updateProgress(int percent, String virusName, String apkName, EngineType engineType)
		{
		}

		public void scanStarted()
		{
		}

		public void scanFinished(List<? extends FullScanResult> results)
		{
			// The service hands on the results of all engines' runs of the scan; the last is this scan's.
			FullScanResult result = results.isEmpty() ? null : results.get(results.size() - 1);
			// Each listener handles one scan only, so it removes itself before any early return.
			Scanner.this.scanService.unregisterResultCallback(this);

			if (Scanner.this.contextWeakReference != null && Scanner.this.contextWeakReference.get() != null)
			{
				// A null result is ignored after unregistering, so no protocol or log is written.
				if (result == null)
				{
					return;
				}

				Context context = Scanner.this.contextWeakReference.get();

				MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);

				if (!result.isScanCanceled())
				{

					// Only full or installed-app scans record the installed set, as only they
					// cover every installed app.
					if (result.getScanType() == ScanType.INSTALLED_APP_SCAN || result.getScanType() == ScanType.SCAN_ALL)
					{
						// remember all installed apps after scan was done
						new MobileSecurityPreferences(Scanner.this.contextWeakReference.get())
								.setScannedInstalledApps(Util.readInInstalledApks(Scanner.this.contextWeakReference.get()).keySet());
					}

					// Canceled scans do not count as a manual scan, so the outdated timer is not
					// reset.
					preferences.setTimeOfLastManualScan(System.currentTimeMillis());

					MalwareInfectionList mil = new MalwareInfectionList();
					mil.addFoundInfectionsToMil(context, result);
					preferences.setDeviceInfected(context, mil.getDeviceInfectedState());

					// the MII protocol is written by the scan service when the scan finishes

					// create scan log and handle it
					ScanLogEntry.createScanLog(context, result).handleScanLog(context);

					if (preferences.isOrangeOemVersion())
					{
						// Delete log entry after scan completed in OEM version
						Reports.deleteLogEntryByMsgId(context, 28);
					}
				}
				else
				{
					Toast.makeText(context, R.string.security_hub_scan_manually_canceled, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Handles the result of a single app scan.
	 */
	private class SingleAppScanListener implements ScanResultCallback
	{

		public String getIdentifier()
		{
			return this.getClass().getName();
		}

		public void updateProgress(int percent, String virusName, String apkName, EngineType engineType)
		{
		}

		public void scanStarted()
		{
		}

		public void scanFinished(List<? extends FullScanResult> results)
		{
			// The service hands on the results of all engines' runs of the scan; the last is this scan's.
			FullScanResult result = results.isEmpty() ? null : results.get(results.size() - 1);
			Scanner.this.scanService.unregisterResultCallback(this);

			if (Scanner.this.contextWeakReference != null && Scanner.this.contextWeakReference.get() != null)
			{

				Context context = Scanner.this.contextWeakReference.get();

				// process scan result
				MalwareInfectionList mil = new MalwareInfectionList();
				mil.addFoundInfectionsToMil(context, result);

				// the MII protocol is written by the scan service when the scan finishes

				// Infections are looked up by the scanned name; a path from a file scan must match
				// how the list stores it.
				MalwareInfection mi = mil.getInfection(Scanner.this.packageName);


				// update webportal status
				WebPortalSyncService.updateStatus(context, mi != null);

				// if mi is already null, then no infection is found, but if non null check if List is also empty, ifno then no infection is found
				if (mi == null || mil.isEmpty())
				{

					String appName = "";

					// A name without a separator is treated as an installed package; otherwise it
					// is an APK path and its label is read from the archive.
					if (!Scanner.this.packageName.contains(File.separator))
					{
						appName = MyPackageManagerUtil.getLabelFor(context, Scanner.this.packageName);
					}
					else
					{
						PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(Scanner.this.packageName, 0);
						if (pi != null && pi.applicationInfo != null)
						{
							// Setting publicSourceDir lets the package manager load the label from
							// the archive file itself.
							pi.applicationInfo.publicSourceDir = Scanner.this.packageName;
							appName = context.getPackageManager().getApplicationLabel(pi.applicationInfo).toString();
						}
						// offer to install the scanned apk file
						MyPackageManagerUtil.requestAPKInstallation(context, Scanner.this.packageName);
					}

					/*
					 * Show notification about installed clean app
					 */
					ScanLogEntry.showAppCleanNotification(
							context,
							MyUtil.getStringAppNameReplaced(
									context,
									MyUtil.getDateTime(System.currentTimeMillis(), 2, 1, Locale.getDefault())
											+ ": "
											+ context.getString(R.string.notification_app_installed_clean_ticker_part1)
											+ " "
											+ appName
											+ " "
											+ context.getString(R.string.notification_app_installed_clean_ticker_part2)));
					/*
					 * Create report entry No 3
					 */
					try
					{
						LogEntry entry = new LogEntry();
						entry.setMessageID(LogEntry.ENTRY_MSG_INSTALL_CLEAN);
						entry.setMessageExtra(appName);

						Reports.insert(context, entry);
					}
					catch (Exception e)
					{
						Log.error("Inserting log entry for 3 failed: " + e, this.getClass().getName());
					}

				}
				else
				{
					Log.debug("Malware package name: " + Scanner.this.packageName, this.getClass().getName());

					/*
					 * Show telemetry activity
					 */
					Scanner.this.askForPermissionToSendReport();

					/*
					 * Malware detected
					 */
					String label = "";
					String version = "";
					try
					{
						label = mi.getDisplayName(context);
						version = mi.getVersionName(context);
					}
					catch (PackageManager.NameNotFoundException nnfe)
					{
						Log.error(nnfe.toString(), this.getClass().getName());
					}

					MalwareName malware = mi.getDisplayMalwareName();

					ScanLogEntry.handleLogForSingleAppScan(context, Scanner.this.packageName, label, version, malware, result.getScanType());

					// 1 marks the device as infected by malware, 2 marks a lower-level finding.
					Scanner.this.preferences.setDeviceInfected(context, malware.isMalware() ? 1 : 2);

					/*
					 * Show the malware removal activity
					 */
					Intent intent = new Intent();
					intent.setClass(context, MalwareToRemoveList.class);
					intent.setAction(MalwareToRemoveList.class.getName());
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// CLEAR_TOP reuses an open removal list instead of stacking a second one.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
			}
		}
	}
}
