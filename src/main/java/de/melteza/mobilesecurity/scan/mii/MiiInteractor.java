/*
 * Starts a transmission through a Transmitter, using the stored consent flag, the update-server
 * region, the app's version name and whether the debug package is installed. sendMii first passes
 * these four values to the static Transmitter.init and then calls transmit on the injected
 * instance. It registers itself as the listener, and its stopService callback only logs that
 * sending finished.
 */
package de.melteza.mobilesecurity.scan.mii;

import android.app.job.JobParameters;
import android.content.Context;

import de.melteza.mii.ProtocolTransmitterServiceListener;
import de.melteza.mii.Transmitter;
import de.melteza.mobile.debug.DebugPackage;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.submodulesupport.ModulePreferences;
import de.melteza.mobilesecurity.util.MSAVersionProvider;

public class MiiInteractor implements ProtocolTransmitterServiceListener {

    private final Transmitter transmitter;
    private final ScanPreferences scanPreferences;
    private final ModulePreferences modulePreferences;

    MiiInteractor(final Transmitter transmitter, final ScanPreferences scanPreferences, final ModulePreferences modulePreferences) {
        this.transmitter = transmitter;
        this.scanPreferences = scanPreferences;
        this.modulePreferences = modulePreferences;
    }

    /**
     * The values are gathered fresh on each call, so a consent change made after the last send is
     * seen by the next one.
     */
    void sendMii(final Context context) {
        initTransmitter(new MSAVersionProvider(context).getMSAVersionName("No versionName available"), DebugPackage.create(context).isInstalled());
        transmitter.transmit(context, this, null);
    }

    private void initTransmitter(final String versionName, final boolean isDebugMode) {
        final String updateServerRegion = modulePreferences.getUpdateServerRegion();
        Transmitter.init(scanPreferences.isMiiAccepted(), updateServerRegion, versionName, isDebugMode);
    }

    /**
     * The job parameters are ignored; nothing is rescheduled or cleaned up here, only a debug log
     * line is written.
     */
    @Override
    public void stopService(final JobParameters params) {
        Log.debug(Flow.MII, MiiInteractor.class, "Sending of Mii was finished");
    }
}
