package de.melteza.mobilesecurity.mms;

import android.content.Context;

import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter;

/**
 * The older version's entry to the management server sync; the current version's workers
 * (MdmWorkerStarter) do the requests.
 */
public class ManagementServerService {

	/** Fetches the settings from the management server now. */
	public static void runUpdate(Context context) {
		// Both entries only delegate to a new MdmWorkerStarter for the given context.
		new MdmWorkerStarter(context).startOneTimeRequestSettingsWorker();
	}

	/** Schedules the periodic sync with the management server. */
	public static void scheduleUpdate(Context context) {
		new MdmWorkerStarter(context).startPeriodicRemoteSyncWorker();
	}
}
