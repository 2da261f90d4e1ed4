/*
 * Creates or cancels the single periodic scan job in WorkManager according to scan preferences.
 * schedule builds constraints from the battery and charging settings, derives the period from the
 * stored interval, and enqueues unique work under one name with UPDATE, so an existing job is
 * updated rather than duplicated. When periodic scanning is disabled it cancels work carrying that
 * tag instead. The companion's getNextPeriodicWorkDate repeats the same interval arithmetic from
 * the last date saved by the worker and is used for logging here and in the worker.
 */
package de.melteza.mobilesecurity.scan.periodic

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.scan.ScanPreferences

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

class SchedulerPeriodicScan(private val scanPreferences: ScanPreferences, private val workManager: WorkManager) {

    fun schedule() {
        if(scanPreferences.isPeriodicScanEnabled()) {

            val constraints = getCurrentConstraints(scanPreferences)

            // When in "debug mode" a period of 15 minutes is valid for periodic work in JobScheduler/WorkManager
            // - we just take that as a unit and multiply by that many minutes.
            var timeUnit = TimeUnit.DAYS
            var repeatInterval = scanPreferences.getPeriodicScanInterval()
            if(scanPreferences.getPeriodicWorkerDebugMode()) {
                timeUnit = TimeUnit.MINUTES
                // Example: an interval of 2 gives a 30-minute period in debug mode and a 2-day
                // period otherwise.
                repeatInterval *= 15
            }

            val periodicWorkRequest = PeriodicWorkRequest.Builder(PeriodicScanWorker::class.java, repeatInterval.toLong(), timeUnit)
                    .setConstraints(constraints)
                    .addTag(PERIODIC_WORK_TAG_SCAN)
                    .build()

            // The unique name and the tag are the same constant, so cancelling by tag in
            // cancelScheduledWork reaches this job.
            workManager.enqueueUniquePeriodicWork(PERIODIC_WORK_TAG_SCAN, ExistingPeriodicWorkPolicy.UPDATE, periodicWorkRequest)

            val nextWorkDate = getNextPeriodicWorkDate(scanPreferences).toString()
            val workerId = periodicWorkRequest.id.toString()
            Log.debug(Flow.SCAN, SchedulerPeriodicScan::class.java,
                "New periodic scan just started and next is scheduled for $nextWorkDate with work ID: $workerId")
        } else {
            cancelScheduledWork(workManager)
        }
    }

    private fun cancelScheduledWork(manager: WorkManager) {
        try {
            val scheduledWorksFuture = manager.getWorkInfosByTag(PERIODIC_WORK_TAG_SCAN)
            // get blocks the calling thread until WorkManager has answered the query.
            val scheduledWorks = scheduledWorksFuture.get()
            // Cancellation is skipped when the result is null or empty.
            if(scheduledWorks?.isNotEmpty() == true)
                manager.cancelAllWorkByTag(PERIODIC_WORK_TAG_SCAN)
        } catch (e: ExecutionException) {
            Log.debug(Flow.SCAN, SchedulerPeriodicScan::class.java, "Failed to cancel scheduled worker.", e)
        } catch (e: InterruptedException) {
            Log.debug(Flow.SCAN, SchedulerPeriodicScan::class.java, "Failed to cancel scheduled worker.", e)
            // Restores the interrupt flag that was cleared when the exception was thrown, so code
            // further up can still see it.
            Thread.currentThread().interrupt()
        }
    }

    companion object {

        private const val PERIODIC_WORK_TAG_SCAN = "PERIODIC_WORK_TAG_SCAN"

        fun getNextPeriodicWorkDate(scanPreferences: ScanPreferences): DateTime {
            val repeatInterval = scanPreferences.getPeriodicScanInterval()
            val nextPeriodicScanDate = if(scanPreferences.isPeriodicScanEnabled()) {
                    scanPreferences.getLastPeriodicScanDate().let {
                        if(scanPreferences.getPeriodicWorkerDebugMode()) {
                            // Example: a last scan at 10:00 with interval 3 gives 10:45 in debug
                            // mode, and otherwise the same time three days later.
                            it.plusMinutes(repeatInterval * 15)
                        } else {
                            it.plusDays(repeatInterval)
                        }
                    }
                } else {
                    null
                }
            // Callers always get a date, with epoch zero meaning that no periodic scan is
            // scheduled.
            return nextPeriodicScanDate ?: DateTime(0) // The 0-th epoch (01.01.1970)
        }

        fun getCurrentConstraints(scanPreferences: ScanPreferences): Constraints {
            val builder = Constraints.Builder()

            // should only run when config says so
            builder.setRequiresBatteryNotLow(scanPreferences.isBatterySavingScanEnabled())
            // only run if charging (energy saving)
            builder.setRequiresCharging(scanPreferences.isPeriodicScanOnlyRunWhileCharging())

            return builder.build()
        }
    }
}
