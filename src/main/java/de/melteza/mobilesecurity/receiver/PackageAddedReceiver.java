/*
 * Handles package broadcasts on a background thread. For an added or installed package it may
 * start an on-install scan and record the package as scanned. It also opens a warning when the new
 * package is among the SMS receivers, and marks the app list dirty. Afterwards every registered
 * listener gets the original intent, whatever its action. The listener list is static, shared by
 * all instances, and guarded by sLock for registration and notification.
 */
package de.melteza.mobilesecurity.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.melteza.androidscan.Util;
import de.melteza.logging.Log;
import de.melteza.mobilesecurity.activities.antitheft.SettingsFragment;
import de.melteza.mobilesecurity.activities.antitheft.WarnSmsReceiver;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.scan.Scanner;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.scan.ScanType;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Receives notifications when a new app is installed, scans it if enabled
 * and warns if it is an SMS receiver.
 */
public class PackageAddedReceiver extends BroadcastReceiver
{
	private static final String ADDED     = Intent.ACTION_PACKAGE_ADDED;
	private static final String INSTALLED = Intent.ACTION_PACKAGE_INSTALL;
	private static final String REPLACED  = Intent.ACTION_PACKAGE_REPLACED;

	/**
	 * Guards sListeners. Notification iterates while holding it, so add and remove wait until
	 * every listener has run.
	 */
	private static final Object sLock = new Object();
	private static final List<IPackageModifiedListener> sListeners = new LinkedList<IPackageModifiedListener>();

	/**
	 * Register a receiver for {@code PackageAddedReceiver} broadcasts.
	 *
	 * @param listener Listener to be informed when a package was added
	 */
	public static void addPackageModifiedListener(IPackageModifiedListener listener)
	{
		synchronized(sLock)
		{
			sListeners.add(listener);
		}
	}

	/**
	 * Unregister a receiver for {@code PackageAddedReceiver} broadcasts.
	 *
	 * @param listener Listener to be informed when a package was added
	 */
	public static void removePackageModifiedListener(IPackageModifiedListener listener)
	{
		synchronized(sLock)
		{
			sListeners.remove(listener);
		}
	}

	@Override
	public void onReceive(final Context ctx, Intent intent)
	{
		// Without READ_PHONE_STATE the broadcast is dropped entirely, listeners included.
		if ((ctx == null) || !PermissionsHelperActivity.isPermissionsGranted(ctx, Manifest.permission.READ_PHONE_STATE))
		{
			return;
		}
		// The worker thread runs after onReceive has returned, so it keeps the application context
		// rather than the receiver's.
		final Context finalContext = ctx.getApplicationContext();

		final String action = (intent == null) ? null : intent.getAction();
		String tmp = (intent == null) ? null : intent.getDataString();

		try
		{
			// Package broadcasts carry data such as package:com.example.app. Dropping the 8
			// characters of package: leaves com.example.app. A shorter string keeps its full value
			// and is only logged.
			tmp = tmp.substring(8);
		}
		catch (IndexOutOfBoundsException e)
		{
			Log.debug("PackageAddedReceiver: insufficiant package information: " + tmp, getClass().getName());
		}

		final String finalPackageName = tmp;
		
		new Thread(new Runnable() {
			public void run() {			
				// A missing action or package name ends the thread before any listener is told.
				if ((action == null) || (finalPackageName == null)) 
					return;

				if (INSTALLED.equals(action) || ADDED.equals(action))
				{
					Vector<String> receivers = SettingsFragment.getSmsReceivers(finalContext, false);
					Log.debug("PackageAddedReceiver.onReceive():" + action + " " + finalPackageName + " " + receivers, getClass().getName());

					MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(finalContext);
					if(mobileSecurityPreferences.isScanAppOnInstall())
					{
						Scanner.getInstance(finalContext).startSingleAppScan(finalPackageName, ScanType.ON_INSTALL_SCAN);
                        // add package to scanned apps
                        Set<String> appsScanned = mobileSecurityPreferences.getScannedInstalledApps();
                        // With no stored set yet, every currently installed APK seeds the set, so
                        // apps present before this install are also counted as scanned.
                        if( (appsScanned == null) || appsScanned.isEmpty() ) {
                        	// initial add installed apps to scanned apps
                        	appsScanned = new HashSet<String>(Util.readInInstalledApks(finalContext).keySet());
                        }
                        appsScanned.add(finalPackageName);
                        mobileSecurityPreferences.setScannedInstalledApps(appsScanned);
					}

					// The warning activity needs NEW_TASK because it is started from the
					// application context on a worker thread.
					if (receivers.contains(finalPackageName) && receivers.size() != 0)
					{
						Intent i = new Intent();
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setClass(finalContext, WarnSmsReceiver.class);
						finalContext.startActivity(i);
					}
					MobileSecurityPreferences mobileSecurityPreferences2 = new MobileSecurityPreferences(finalContext);
					mobileSecurityPreferences2.setAppListDirty(true);
				}

				// inform other receivers
				synchronized(sLock)
				{
					// Listeners run on this worker thread, not the main thread, while sLock is
					// held.
					for (IPackageModifiedListener listener : sListeners)
					{
						listener.onPackageModified(intent);
					}
				}
			};
		}).start();
	}
}
