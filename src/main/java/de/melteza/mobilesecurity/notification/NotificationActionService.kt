/*
 * Runs a one-off action chosen by a string extra in the start intent. onCreate injects the
 * WorkManager before any command arrives. onStartCommand reads the action and, for the signature
 * action, enqueues an update job that waits for a network connection. It then stops the service,
 * so each start handles a single command, and the service cannot be bound.
 */
package de.melteza.mobilesecurity.notification

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.scan.signatures.SignaturesUpdateWorker
import javax.inject.Inject

class NotificationActionService : Service() {
    /**
     * Set by inject(this) in onCreate; reading it before that throws because it is lateinit.
     */
    @Inject
    lateinit var workManager: WorkManager

    override fun onCreate() {
        super.onCreate()
        inject(this)
        Log.debug(Flow.CORE, NotificationActionService::class.java, "Starting NotificationActionService")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra yields null, which matches no branch and leads only to
        // the stop below.
        val action = intent?.extras?.getString(START_TYPE_KEY)
        Log.debug(Flow.CORE, NotificationActionService::class.java, "Executing action: $action")
        when (action) {
            START_SIGNATURE_WORKER -> {
                // WorkManager holds the request until any network is connected, so the service
                // does not wait for it.
                val constraints = Constraints(requiredNetworkType = NetworkType.CONNECTED)
                val updateWork = OneTimeWorkRequest.Builder(SignaturesUpdateWorker::class.java)
                    .setConstraints(constraints)
                    .build()
                workManager.enqueue(updateWork)
            }
        }
        // Stopping right after enqueueing is possible because the queued work is kept by
        // WorkManager, not by this service.
        stopService(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.debug(Flow.CORE, NotificationActionService::class.java, "Stopping NotificationActionService")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /**
         * Extra key under which the action name is read; START_SIGNATURE_WORKER is the only action
         * handled.
         */
        const val START_TYPE_KEY = "START_TYPE_KEY"
        const val START_SIGNATURE_WORKER = "START_SIGNATURE_WORKER"
    }
}
