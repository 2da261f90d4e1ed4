/*
 * WorkManager coroutine job that runs one periodic scan per execution. If the work is not stopped
 * and periodic scanning is enabled, it queues a system or app scan according to the stored scan
 * type. It then saves the current time as the last periodic scan date, which
 * SchedulerPeriodicScan.getNextPeriodicWorkDate uses to compute the next run. It returns success
 * in every case, including when it skips the scan.
 */
package de.melteza.mobilesecurity.scan.periodic

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.scan.AppScanRequest
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.ikaruswrapper.scan.SystemScanRequest
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.scan.ScanPreferences

import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.delay

import org.joda.time.DateTime

class PeriodicScanWorker(private val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    /**
     * Built lazily on first use in doWork, from the worker's own context.
     */
    private val scanPreferences: ScanPreferences by lazy { ScanPreferences(context) }

    override suspend fun doWork(): ListenableWorker.Result {
        if(!isStopped && scanPreferences.isPeriodicScanEnabled()) {
            if(!IkarusEngine.signatureFileExists()) {
                // The wait happens only once, and the scan is queued afterwards whether or not the
                // file has appeared by then.
                delay(2.minutes) // No signature file yet, wait before scanning.
            }

            startScan()
            // The date is saved as soon as the scan has been queued, so the logged next date
            // counts from this moment.
            setLastPeriodicScanDate()
        }

        return ListenableWorker.Result.success()
    }

    private fun setLastPeriodicScanDate() {
        scanPreferences.setLastPeriodicScanDate(DateTime())
        val nextWorkDate = SchedulerPeriodicScan.getNextPeriodicWorkDate(scanPreferences).toString()
        Log.debug(Flow.SCAN, PeriodicScanWorker::class.java, "Next periodic scan scheduled for $nextWorkDate")
    }

    private fun startScan() {
        if (scanPreferences.getScanType() == ScanType.SYSTEM_SCAN)
            IkarusEngine.queueScan(context, SystemScanRequest(false))
        else
            IkarusEngine.queueScan(context, AppScanRequest(false))
    }
}
