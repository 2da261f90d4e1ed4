package de.melteza.mii;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that ProtocolTransmitter.start runs where there is no job scheduler: sends the stored
 * Mii reports on a worker thread when telemetry is allowed, then stops.
 */
public class ProtocolTransmitterService extends Service implements ProtocolTransmitterServiceListener {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (!Transmitter.isTelemetryAllowed()) {
            // Stops only for this start request. A later start request keeps the service running.
            stopSelf(startId);
            // Not restarted by the system if killed. The next start sends again.
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // null job parameters, since there is no job to finish here.
                new Transmitter().transmit(ProtocolTransmitterService.this, ProtocolTransmitterService.this, null);
            }
        }, "ProtocolTransmitterService").start();
        return START_NOT_STICKY;
    }

    @Override
    public void stopService(JobParameters params) {
        // Stops the service regardless of how many start requests came in.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
