/*
 * JobScheduler entry point that runs VpnDiscontinueManager.checkExpiration on each scheduled run.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VpnCheckJob extends JobService {

    /**
     * Job id used by VpnDiscontinueManager when scheduling; scheduling again with it replaces the
     * existing job.
     */
    public static final int VPNCHECK_JOB_ID = 2327;

    @Override
    public boolean onStartJob(JobParameters params) {
        VpnDiscontinueManager.checkExpiration(getApplicationContext());
        // the check runs synchronously, so the job is already finished here
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        VpnDiscontinueManager.checkExpiration(getApplicationContext());
        // Runs the check once more and returns true, which asks JobScheduler to reschedule the
        // stopped job.
        return true;
    }
}
