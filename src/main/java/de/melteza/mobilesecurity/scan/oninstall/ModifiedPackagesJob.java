/*
 * Periodic background job that finds packages installed since its previous run and starts an
 * on-install scan for each one. onStartJob reads the current package keys and subtracts the set
 * stored in preferences at the last run. It scans that difference only when scan-on-install is
 * enabled, then stores the current set as the new baseline. scheduleModifiedPackagesDetectionJob
 * registers the job on Android O and later, and does nothing if a job with the same id is already
 * pending.
 */
package de.melteza.mobilesecurity.scan.oninstall;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import de.melteza.androidscan.Util;
import de.melteza.logging.Log;
import de.melteza.mobilesecurity.scan.Scanner;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.scan.ScanType;

import java.util.HashSet;
import java.util.Set;

public class ModifiedPackagesJob extends JobService {
    private static final int JOB_ID_MODIFIED_PACKAGES = 1001;
    /**
     * 15 * 60 * 1000 = 900000 ms, so the job runs every fifteen minutes.
     */
    private static final int JOB_MODIFIED_PACKAGES_INTERVAL_MILLIS = 15 * 60 * 1000;

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.debug("Job started to detect changed packages");
        MobileSecurityPreferences mySecurityPrefs = new MobileSecurityPreferences(this);
        Set<String> installedApps = Util.readInInstalledApks(this).keySet();
        boolean isScanOnInstallEnabled = mySecurityPrefs.isScanAppOnInstall();
        if (isScanOnInstallEnabled) {
            Set<String> lastCheckedApps = mySecurityPrefs.getScannedInstalledApps();
            // With no stored baseline, the current set becomes the baseline, so the difference is
            // empty and the first run scans nothing instead of every installed app.
            if (lastCheckedApps == null || lastCheckedApps.isEmpty()) {
                lastCheckedApps = new HashSet<String>(installedApps);
            }
            Set<String> appsToBeChecked = new HashSet<String>(installedApps);
            appsToBeChecked.removeAll(lastCheckedApps);
            if (!appsToBeChecked.isEmpty()) {
                for (String anAppsToBeChecked : appsToBeChecked) {
                    Scanner.getInstance(this).startSingleAppScan(anAppsToBeChecked, ScanType.ON_INSTALL_SCAN);
                }
            }
        }
        // The baseline is saved even when scan-on-install is off, so enabling it later only
        // catches packages installed after the latest run; removed packages simply drop out of the
        // set.
        mySecurityPrefs.setScannedInstalledApps(installedApps);
        // False tells the scheduler the work is finished; the scans are started but not awaited
        // here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    public static void scheduleModifiedPackagesDetectionJob(Context context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        // Scheduling again under the same id would replace the pending job, so returning early
        // keeps its existing periodic timing.
        if (jobScheduler.getPendingJob(JOB_ID_MODIFIED_PACKAGES) != null) {
            Log.debug("A job is already scheduled for this id: " + JOB_ID_MODIFIED_PACKAGES);
            return;
        }
        Log.debug("ScheduleModifiedPackagesDetectionJob request to schedule");
        ComponentName componentName = new ComponentName(context, ModifiedPackagesJob.class);
        JobInfo.Builder b = new JobInfo.Builder(JOB_ID_MODIFIED_PACKAGES, componentName);
        b.setRequiresCharging(false);
        b.setPeriodic(JOB_MODIFIED_PACKAGES_INTERVAL_MILLIS);
        if (jobScheduler != null) {
            jobScheduler.schedule(b.build());
        }
    }
}
