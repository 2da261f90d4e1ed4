package de.melteza.mobilesecurity.antitheft

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import de.melteza.mobilesecurity.mdm.worker.SendSettingsWorker

/**
 * Sends the app's settings to the mobile security center when a settings screen is left: one
 * upload of the SendSettingsWorker once a network is connected; a newer call replaces a queued one.
 */
class SendSettingsHandler {

    fun sendSettingsToMobileSecurityCenter(workManager: WorkManager) {
        val workRequest = OneTimeWorkRequest.Builder(SendSettingsWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // REPLACE under one name: a second call before the upload ran cancels the first, so the
        // newest settings go once.
        workManager.enqueueUniqueWork(SEND_SETTINGS_WORK, ExistingWorkPolicy.REPLACE, workRequest)
    }

    companion object {
        /**
         * The unique work name; any other work enqueued under it replaces this upload.
         */
        private const val SEND_SETTINGS_WORK = "MMS_SYNC_WORKER_SINGLE"
    }
}
