/*
 * Fills a DebugInformation supplied by the caller, in place, from secure, scan, remote and
 * signature-engine preferences and from the periodic schedulers. It then passes that same object
 * to the registered listener. The listener has to be set before loadGeneralInformation runs, or
 * the fields are updated with no notification.
 */
package de.melteza.mobilesecurity.debugmode

import android.content.Context
import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.debugmode.view.OnSettingsChangedListener
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.periodic.SchedulerPeriodicScan
import de.melteza.mobilesecurity.scan.signatures.SchedulerPeriodicSignaturesUpdate
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DebugModeInteractorImpl(
        private val context: Context,
        private val scanPreferences: ScanPreferences,
        private val securePreferences: SecurePreferences,
        private val remotePreferences: RemotePreferences,
        private val ikarusWrapperPreferences: IkarusWrapperPreferences) : DebugModeInteractor {

    /**
     * This is null until setOnSettingsChangedListener is called, and a later call replaces the
     * earlier listener.
     */
    private var onSettingsChangedListener: OnSettingsChangedListener? = null

    override fun setOnSettingsChangedListener(listener: OnSettingsChangedListener) {
        this.onSettingsChangedListener = listener
    }

    override fun loadGeneralInformation(debugInformation: DebugInformation) {
        // A missing GUID or trial ID is stored as an empty string, because these fields are
        // non-null.
        debugInformation.guid = securePreferences.getCalculatedGuid() ?: ""
        debugInformation.trialId = securePreferences.getTrialId() ?: ""
        setSignatureInformation(debugInformation, ikarusWrapperPreferences)
        debugInformation.nextPeriodicScanTime = SchedulerPeriodicScan.getNextPeriodicWorkDate(scanPreferences)
        debugInformation.nextPeriodicSignaturesUpdateTime = SchedulerPeriodicSignaturesUpdate.getNextPeriodicWorkDate(scanPreferences)
        debugInformation.nextPeriodicSyncTime = getNextPeriodicSyncWorkDate()
        debugInformation.appendTimestampLogfile = scanPreferences.isAppendTimestampLogFile()

        // notify UI about new data
        val listener = onSettingsChangedListener
        // Copying the field to a local lets the null check hold for the call, since the var field
        // could change between the check and its use.
        if (listener != null) {
            listener.updateGeneralInformation(debugInformation)
        }
    }

    /**
     * Both times start from the same last sync timestamp, and only the interval differs. For
     * example, an interval of 4 with a last sync at 10:00 gives 14:00, or 11:00 in debug mode (4 ×
     * 15 minutes).
     */
    private fun getNextPeriodicSyncWorkDate(): String {
        val intervalHours = remotePreferences.getMDMSyncInterval()
        val intervalHoursConnected = remotePreferences.getMDMSyncIntervalWifi()
        val lastSyncMobile = DateTime(remotePreferences.getTimeStampLastCommonInfoSync())
        // in debug mode each interval unit counts as 15 minutes instead of an hour
        val debugMode = scanPreferences.getPeriodicWorkerDebugMode()
        val nextMobile = if (debugMode) {
            lastSyncMobile.plusMinutes(intervalHours * 15)
        } else {
            lastSyncMobile.plusHours(intervalHours)
        }
        val nextWifi = if (debugMode) {
            lastSyncMobile.plusMinutes(intervalHoursConnected * 15)
        } else {
            lastSyncMobile.plusHours(intervalHoursConnected)
        }
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm")

        // trimIndent drops the blank first and last lines and the shared indent, which leaves
        // exactly two lines: Mobile, then Wifi.
        return """
     Mobile ${formatter.print(nextMobile)}
     Wifi ${formatter.print(nextWifi)}
     """.trimIndent()
    }

    private fun setSignatureInformation(information: DebugInformation, preferences: IkarusWrapperPreferences) {
        information.signatureVersion = preferences.internalVersion
        information.signatureDate = DateTime(preferences.signatureCreationDate)
        // The size is taken from the engine's signature file, or 0 when there is no such file.
        information.signatureSize = IkarusEngine.signatureFile?.length() ?: 0
    }
}
