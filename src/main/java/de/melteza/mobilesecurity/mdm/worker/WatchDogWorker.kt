/*
 * For business flavors only, checks whether the watcher service is running and, if it is not, asks
 * the remote service handler for an app wakeup and logs the HTTP status. Non-business flavors get
 * a failure result; otherwise the result is success whatever the wakeup outcome.
 */
package de.melteza.mobilesecurity.mdm.worker

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler
import de.melteza.mobilesecurity.util.WatcherServiceHelper

import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.runBlocking

class WatchDogWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * doWork reads this, so it must be assigned before then or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var remoteServiceHelper: RemoteServiceHandler
    private val watcherServiceHelper = WatcherServiceHelper()

    init {
        context.inject(this)
    }

    override fun doWork(): Result {
        // Fast fail for AppModes which are not supporting this feature
        if (!FlavorDecider.isBusiness("download")) return Result.failure()
        if (!watcherServiceHelper.isWatcherServiceRunning(applicationContext)) {
            // runBlocking holds the worker thread until the suspending request finishes; a null
            // status is logged as "null".
            val wakeUpAnswer: HttpStatusCode? = runBlocking { remoteServiceHelper.requestAppWakeup() }
            Log.debug(
                Flow.PUSH,
                WatchDogWorker::class.java,
                "Wakeup response: $wakeUpAnswer"
            )
        } else {
            Log.verbose(
                Flow.PUSH,
                WatchDogWorker::class.java,
                "Watcher service appears to be running"
            )
        }
        return Result.success()
    }
}
