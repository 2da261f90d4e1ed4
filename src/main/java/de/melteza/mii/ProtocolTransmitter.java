/*
 * Static entry point that forwards setup and telemetry queries to Transmitter and starts
 * transmission. On Lollipop and later, start schedules a job that runs ProtocolTransmitterJob once
 * any network is available. On older versions it starts ProtocolTransmitterService directly.
 */
package de.melteza.mii;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ProtocolTransmitter {

    /**
     * JobScheduler replaces a pending job that has the same ID, so repeated start calls leave a
     * single scheduled job.
     */
    private static final int TRANSMISSION_JOB_ID = 1337;

    public static final String UNDEFINED = "";

    private ProtocolTransmitter() {
    }

    public static void init(String baseUrl, String appId, String appName, boolean isDebugMode) {
        Transmitter.init(baseUrl, appId, appName, isDebugMode);
    }

    public static boolean isTelemetryDenied() {
        return Transmitter.isTelemetryDenied();
    }

    public static boolean isTelemetryUndefined() {
        return Transmitter.isTelemetryUndefined();
    }

    public static void setIsDebugMode(boolean b) {
        Transmitter.setIsDebugMode(b);
    }

    public static void start(Context applicationContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler =
                    (JobScheduler) applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName componentName = new ComponentName(applicationContext, ProtocolTransmitterJob.class);
            JobInfo jobInfo = new JobInfo.Builder(TRANSMISSION_JOB_ID, componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();
            // getSystemService can return null, and then nothing is scheduled.
            if (jobScheduler != null) {
                jobScheduler.schedule(jobInfo);
            }
        } else {
            applicationContext.startService(new Intent(applicationContext, ProtocolTransmitterService.class));
        }
    }
}
