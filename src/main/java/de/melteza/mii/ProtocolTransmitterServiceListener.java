package de.melteza.mii;

import android.app.job.JobParameters;

/**
 * Listener for the lifecycle of the Protocol transmitter service.
 *
 */
public interface ProtocolTransmitterServiceListener {

    /**
     * Stopping the service.
     *
     * @param params the parameters of the job associated with the running instance of the service.
     */
    void stopService(JobParameters params);
}
