/*
 * Enqueues SignaturesUpdateWorker as unique periodic work, with constraints and interval read from
 * ScanPreferences, and estimates when the next run is due. schedule reads the preferences each
 * time, so call it again after those settings change. The UPDATE policy then changes the existing
 * request under the same unique name instead of adding a second one.
 */
package de.melteza.mobilesecurity.scan.signatures

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.scan.ScanPreferences

import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

class SchedulerPeriodicSignaturesUpdate(
    private val scanPreferences: ScanPreferences,
    private val workManager: WorkManager
) {

    private fun getCurrentConstraints(builder: Constraints.Builder): Constraints {

        // The battery-saving preference maps to the battery-not-low constraint. Wifi-only maps to
        // an unmetered network; otherwise any connection is enough.
        builder.setRequiresBatteryNotLow(scanPreferences.isBatterySavingSignaturesUpdateEnabled())

        if (scanPreferences.isWifiOnlySiganturesUpdateEnabled()) {
            builder.setRequiredNetworkType(NetworkType.UNMETERED)
        } else {
            builder.setRequiredNetworkType(NetworkType.CONNECTED)
        }

        return builder.build()
    }

    fun schedule() {

        val currentConstraints = this.getCurrentConstraints(Constraints.Builder())
        var timeUnit = TimeUnit.HOURS
        var timeInterval = scanPreferences.getPeriodicSignatureUpdateIntervalInHours()

        // Debug mode reads the hour setting as minutes and adds 15, so 24 becomes 39 minutes. For
        // any non-negative setting this stays at or above WorkManager's 15-minute minimum period.
        if (scanPreferences.getPeriodicWorkerDebugMode()) {
            timeUnit = TimeUnit.MINUTES
            timeInterval += 15
        }

        val periodicWork = PeriodicWorkRequest
            .Builder(SignaturesUpdateWorker::class.java, timeInterval.toLong(), timeUnit)
            .setConstraints(currentConstraints)
            .addTag("PERIODIC_WORK_TAG_SIGNATURES_UPDATE")
            .build()

        workManager
            .enqueueUniquePeriodicWork(
                "PERIODIC_WORK_TAG_SIGNATURES_UPDATE",
                ExistingPeriodicWorkPolicy.UPDATE,
                periodicWork
            )

        Log
            .debug(
                Flow.CORE,
                SchedulerPeriodicSignaturesUpdate::class.java,
                "New periodic signatures update scheduled for ${getNextPeriodicWorkDate(scanPreferences)} with work ID: ${periodicWork.id}"
            )
    }

    companion object {

        /**
         * Counted from the last successful update date rather than from the enqueue time, with the
         * same debug adjustment. A last update at 10:00 with a 24-hour setting gives 10:00 the
         * next day, or 10:39 in debug mode.
         */
        fun getNextPeriodicWorkDate(scanPreferences: ScanPreferences): DateTime {
            var timeInterval = scanPreferences.getPeriodicSignatureUpdateIntervalInHours()
            val lastPeriodicSignatureUpdateDate =
                scanPreferences.getLastPeriodicSignatureUpdateDate()
            return if (scanPreferences.getPeriodicWorkerDebugMode()) {
                timeInterval += 15
                lastPeriodicSignatureUpdateDate.plusMinutes(timeInterval)
            } else {
                lastPeriodicSignatureUpdateDate.plusHours(timeInterval)
            }
        }
    }
}
