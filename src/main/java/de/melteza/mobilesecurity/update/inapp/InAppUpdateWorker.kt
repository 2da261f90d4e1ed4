/*
 * Runs a daily background check for Play Store in-app updates and posts a notification when an
 * update is available or already downloaded. startInAppUpdateWorker schedules the work, and doWork
 * hands the check to InAppUpdateHandler, whose callbacks only log or show the notification.
 */
package de.melteza.mobilesecurity.update.inapp

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.notification.NotificationHandler
import de.melteza.mobilesecurity.notification.notifications.InAppUpdateNotification
import java.util.concurrent.TimeUnit

class InAppUpdateWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Created on first use, so runs that find no update never build a NotificationHandler.
     */
    private val notificationHandler: NotificationHandler by lazy {
        NotificationHandler.newInstance(context)
    }

    override fun doWork(): Result {
        val manager = AppUpdateManagerFactory.create(context)

        InAppUpdateHandler(manager).checkForUpdate(
            {
                Log.info(Flow.UPDATE,javaClass,"No in app update available.")
            },
            {
                showUpdateAvailableNotification()
            },
            { _, i ->
                Log.info(Flow.UPDATE,javaClass,"Got in app update type ${if (i == AppUpdateType.FLEXIBLE) "FLEXIBLE" else "IMMEDIATE"}; Showing notification.")
                showUpdateAvailableNotification()
            },
            {
                Log.error(Flow.UPDATE,javaClass,"Unable to check for in app update.",it)
            }
        )

        // checkForUpdate only registers listeners on the Play task, so success is returned without
        // waiting; the callbacks fire later.
        return Result.success()
    }

    private fun showUpdateAvailableNotification() {
        notificationHandler.show(context, InAppUpdateNotification(context))
    }

    companion object {
        fun startInAppUpdateWorker(context: Context) {
            // Schedules nothing unless FlavorDecider.isPlayStoreManaged returns true for
            // "download".
            if (!FlavorDecider.isPlayStoreManaged("download")) return

            val securePreferences = SecurePreferences.getInstance(context)
            // Returns only when both the account name and the remote access key are empty; either
            // one alone is enough to schedule.
            if (securePreferences.getAccountName().isNullOrEmpty() && securePreferences.getRemoteAccessKey().isEmpty()) return

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)

            // Repeats every 24 hours, runs only with a connected network, and makes its first run
            // 15 minutes after enqueueing.
            val request = PeriodicWorkRequestBuilder<InAppUpdateWorker>(24, TimeUnit.HOURS)
                .setConstraints(constraints.build())
                .setInitialDelay(15, TimeUnit.MINUTES)
                .build()

            // The unique work name with the UPDATE policy means repeated calls change the existing
            // schedule instead of adding a second worker.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    "InAppUpdateWorker",
                    ExistingPeriodicWorkPolicy.UPDATE,
                    request
                )
        }
    }
}
