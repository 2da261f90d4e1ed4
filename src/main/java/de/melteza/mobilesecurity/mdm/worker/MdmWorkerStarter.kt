/*
 * Schedules the MDM background work with WorkManager. One-shot jobs send settings, send device
 * info or request settings, while the periodic jobs depend on the build flavor and on sync choices
 * read from RemotePreferences. Every request is enqueued as unique work under a fixed name, so
 * repeated calls replace or update the earlier request instead of stacking copies. Business builds
 * get one or two periodic settings-request jobs, one per enabled network kind, and other builds
 * get a daily device-info upload. Scan reports are handed to ScanReportWorker.
 */
package de.melteza.mobilesecurity.mdm.worker

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.flavor.FlavorDecider

import java.util.concurrent.TimeUnit

class MdmWorkerStarter(private val context: Context) {
    private val remotePreferences = RemotePreferences(context)

    fun startOneTimeSendSettingsWorker() {
        val constraints = Constraints.Builder()
        // In business builds this returns before anything is enqueued, so the send-settings job
        // runs only in other flavors.
        if (FlavorDecider.isBusiness("download")) {
            return
        }
        constraints.setRequiredNetworkType(NetworkType.CONNECTED)
        val workRequest = OneTimeWorkRequest.Builder(SendSettingsWorker::class.java)
            .setConstraints(constraints.build())
            .build()
        // REPLACE cancels any pending request under this name, so only the job from the latest
        // call remains.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "MMS_SYNC_WORKER_SINGLE",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    fun startOneTimeSendDeviceInfoWorker() {
        val constraints = Constraints.Builder()
        constraints.setRequiredNetworkType(NetworkType.CONNECTED)
        // The one-minute initial delay restarts on every call, because REPLACE swaps in the new
        // request.
        val workRequest = OneTimeWorkRequest.Builder(SendDeviceInfoWorker::class.java)
            .setConstraints(constraints.build())
            .setInitialDelay(1, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(
            "ONE_TIME_DEVICE_INFO_WORKER",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    fun startPeriodicRemoteSyncWorker() {
        if (FlavorDecider.isBusiness("download")) {
            val syncMobileData =
                remotePreferences.isMDMSyncMobileDataEnabled()
            val syncMobileDataInterval =
                remotePreferences.getMDMSyncInterval()

            val syncOnWifi =
                remotePreferences.isMdmSyncWifiEnabled()
            val syncWifiDataInterval =
                remotePreferences.getMDMSyncIntervalWifi()

            // Both flags may be set, and then two periodic jobs run side by side under different
            // unique names. With neither flag set, nothing is scheduled here.
            if (syncMobileData)
                setupPeriodicSettingsSyncWorker(
                    NetworkType.CONNECTED,
                    syncMobileDataInterval,
                    "MDM_SYNC_WORKER_PERIODIC_MOBILE_DATA"

                )
            if (syncOnWifi)
                setupPeriodicSettingsSyncWorker(
                    NetworkType.UNMETERED,
                    syncWifiDataInterval,
                    "MDM_SYNC_WORKER_PERIODIC_WIFI"
                )
        } else {
            setupPeriodicDeviceInfoWorker()
        }
    }

    fun startOneTimeRequestSettingsWorker() {
        val syncOnWifi = remotePreferences.isMdmSyncWifiEnabled()
        // With Wi-Fi sync on, the job needs an unmetered network; otherwise any connection will
        // do.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(if (syncOnWifi) NetworkType.UNMETERED else NetworkType.CONNECTED).build()
        val workRequest = OneTimeWorkRequest.Builder(RequestSettingsWorker::class.java)
            .setConstraints(constraints)
            .build()
        // APPEND_OR_REPLACE chains the new request after one that is still pending or running
        // under this name. If that earlier request failed or was cancelled, the new one starts
        // afresh.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "ONE_TIME_REQUEST_SETTINGS_WORKER",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            workRequest
        )
    }

    private fun setupPeriodicSettingsSyncWorker(
        networkType: NetworkType,
        frequency: Int,
        tag: String
    ) {
        val constraints = Constraints.Builder()
        constraints.setRequiredNetworkType(networkType)
        var timeUnitInterval = TimeUnit.HOURS
        var interval: Long = frequency.toLong()
        // In debug mode the same setting counts as minutes times 15. For example, frequency 4
        // means every 4 hours normally but every 60 minutes in debug, and frequency 1 gives 15
        // minutes, WorkManager's shortest allowed period.
        if (remotePreferences.getPeriodicWorkerDebugMode()) {
            timeUnitInterval = TimeUnit.MINUTES
            interval = (frequency * 15).toLong()
        }
        val workRequest = PeriodicWorkRequest.Builder(
            RequestSettingsWorker::class.java,
            interval,
            timeUnitInterval
        )
            .setConstraints(constraints.build())
            .apply {
                // The initial delay equals the period, so the first run waits one full interval
                // instead of starting at once.
                setInitialDelay(interval, timeUnitInterval)
            }
            .build()
        // UPDATE keeps an existing job under this name and updates its spec without cancelling it.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            tag,
            ExistingPeriodicWorkPolicy.UPDATE,
            workRequest
        )
    }

    private fun setupPeriodicDeviceInfoWorker() {
        val constraints = Constraints.Builder()
        constraints.setRequiredNetworkType(NetworkType.CONNECTED)

        val interval: Long = 24
        val workRequest = PeriodicWorkRequest.Builder(
            SendDeviceInfoWorker::class.java,
            interval,
            TimeUnit.HOURS
        )
            .setConstraints(constraints.build())
            .build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "SYNC_DEVICE_INFO_PERIODIC",
            ExistingPeriodicWorkPolicy.UPDATE,
            workRequest
        )
    }

    fun startScanReportWorker(scanReportRequestAsJson: String) {
        ScanReportWorker.startOneTimeScanReportWorker(context, scanReportRequestAsJson)
    }

    companion object
}
