package de.melteza.mobilesecurity.scan;

import android.content.Context;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.database.core.dao.Reports;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.scan.FullScanResult;
import de.melteza.scan.MalwareName;
import de.melteza.scan.MalwareSet;
import de.melteza.scan.ScanType;

/**
 * The older scanner's activity-log entries for a finished scan, written into the older
 * database's report list (shown by the log screen), and its task icon notices.
 */
public class ScanLogEntry {

	/**
	 * Entry already filled in by one of the factory methods; handleScanLog writes it and decides
	 * the notice from its infected flag.
	 */
	private final LogEntry entry;

	private ScanLogEntry(LogEntry entry) {
		this.entry = entry;
	}

	/**
	 * The log entry of a finished app scan: clean with the number of scanned apps, or infected with
	 * the number and the found detection names ("count,name,name", as LogEntry reads it).
	 */
	public static ScanLogEntry createScanLog(Context context, FullScanResult result) {
		LogEntry entry = new LogEntry();
		// The count is scanned apps plus scanned files. Detection names follow it, so 40 apps, 2
		// files and two detections give "42,NameA,NameB".
		StringBuilder extra = new StringBuilder().append(result.getScannedAppsCount() + result.getScannedFilesCount());
		if (result.getFilteredInfections().isEmpty()) {
			entry.setMessageID(LogEntry.ENTRY_MSG_APPSCAN_SCANRESULT_CLEAN);
		} else {
			entry.setMessageID(LogEntry.ENTRY_MSG_APPSCAN_SCANRESULT_INFECTION);
			entry.setInfected();
			for (MalwareSet set : result.getFilteredInfections()) {
				// Only the main entry's name of each set is logged, one name per set.
				extra.append(',').append(set.getMainEntry().getMalwareName());
			}
		}
		entry.setMessageExtra(extra.toString());
		return new ScanLogEntry(entry);
	}

	/** Stores the entry in the report list; an infected scan also shows the task icon's notice. */
	public void handleScanLog(Context context) {
		insert(context, this.entry);
		if (this.entry.getInfected()) {
			// A scan result always uses the malware notice, never the PUP one.
			showInfectedNotification(context, true);
		}
	}

	/** The on-install notice that an installed app was found clean. */
	public static void showAppCleanNotification(Context context, String text) {
		TaskIcon icon = new TaskIcon(context);
		icon.show(text);
	}

	/**
	 * The log entry of an app found infected when it was installed
	 * ("M|app|malware name|package|version", as LogEntry reads it) and the task icon's notice.
	 */
	public static void handleLogForSingleAppScan(Context context, String packageName, String label, String version, MalwareName malware,
			ScanType scanType) {
		LogEntry entry = new LogEntry();
		entry.setMessageID(LogEntry.ENTRY_MSG_ONINSTALL_INFECTED);
		entry.setInfected();
		// "M" when the detection is malware, "P" otherwise. Fields are joined by "|" in the order
		// the reader expects.
		entry.setMessageExtra((malware.isMalware() ? "M" : "P") + "|" + label + "|" + malware.getDetectionName() + "|" + packageName + "|" + version);
		insert(context, entry);
		showInfectedNotification(context, malware.isMalware());
	}

	private static void showInfectedNotification(Context context, boolean malware) {
		TaskIcon icon = new TaskIcon(context);
		int id = malware ? TaskIcon.CUSTOM_NOTIFICATION_INFECTED_MALWARE : TaskIcon.CUSTOM_NOTIFICATION_INFECTED_PUP;
		// The ticker shows only when this notice was not already added and adding it succeeded, so
		// a second infection while the notice stands shows nothing new.
		if (!icon.hasCustomNotification(id)
				&& icon.addCustomNotification(id, malware ? R.string.notification_infected_ticker : R.string.notification_infected_pup_ticker,
						R.drawable.icon_attention, R.drawable.icon_attention, malware ? R.string.notification_infected_ticker
								: R.string.notification_infected_pup_ticker)) {
			icon.show(context.getString(malware ? R.string.notification_infected_ticker : R.string.notification_infected_pup_ticker));
		}
	}

	private static void insert(Context context, LogEntry entry) {
		try {
			Reports.insert(context, entry);
		} catch (Exception e) {
			// A failed insert is only logged; the caller still shows the notice.
			Log.error("Inserting scan log entry failed: " + e, ScanLogEntry.class.getName());
		}
	}
}
