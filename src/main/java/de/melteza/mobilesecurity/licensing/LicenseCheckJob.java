/*
 * JobService entry point that runs the license expiration check each time the scheduled job starts
 * or is stopped by the system.
 */
package de.melteza.mobilesecurity.licensing;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * This JobService starts the {@link LicenseChecker#checkExpiration(Context)} periodically.
 */
public class LicenseCheckJob extends JobService {

    /**
     * Scheduling under this fixed ID replaces any existing job with the same ID.
     */
    public static final int LICENSE_CHECK_JOB_ID = 1000;

    @Override
    public boolean onStartJob(JobParameters params) {
        LicenseChecker.checkExpiration(getBaseContext());
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LicenseChecker.checkExpiration(getBaseContext());
        return true;
    }
}
