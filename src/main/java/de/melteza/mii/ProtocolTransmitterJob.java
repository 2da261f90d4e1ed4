package de.melteza.mii;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Job that ProtocolTransmitter.start schedules for when a network is available: sends the stored
 * Mii reports on a worker thread when telemetry is allowed, and finishes when the transmitter
 * stops it.
 */
public class ProtocolTransmitterJob extends JobService implements ProtocolTransmitterServiceListener {

    @Override
    public boolean onStartJob(final JobParameters params) {
        if (!Transmitter.isTelemetryAllowed()) {
            // false: no work is pending, so the job ends at once.
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                new Transmitter().transmit(ProtocolTransmitterJob.this, ProtocolTransmitterJob.this, params);
            }
        }, "ProtocolTransmitterJob").start();
        // true: work continues on the thread until stopService calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // true asks the scheduler to run the job again if it is stopped early.
        return true;
    }

    @Override
    public void stopService(JobParameters params) {
        // false: a finished run is not rescheduled.
        jobFinished(params, false);
    }
}
