/*
 * Runs a scan in the background through WorkManager. The companion functions enqueue a one-time
 * request under a single unique work name, and can add a scan type id as input data. doWork
 * resolves the scan type: it uses the stored ScanPreferences value when the input is missing or
 * its id is unknown. It then hands either a system scan request or an app scan request to
 * IkarusEngine.
 */
package de.melteza.mobilesecurity.scan.worker

import android.content.Context

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.hasKeyWithValueOfType

import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.scan.AppScanRequest
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.ikaruswrapper.scan.SystemScanRequest
import de.melteza.mobilesecurity.scan.ScanPreferences

/**
 * Worker that starts a scan in the background.
 * Use method #startOneTimeWorkRequest to start the work.
 */
class ScanWorker(
    private val context: Context,
    workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        // The preference value is the default, so an input id that valueById maps to null leaves
        // this value in place.
        var scanType = ScanPreferences(context).getScanType()
        if(inputData.hasKeyWithValueOfType<Int>("SCAN_TYPE_KEY")){
            scanType = ScanType.valueById(inputData.getInt("SCAN_TYPE_KEY", scanType.id)) ?: scanType
        }
        startScan(scanType)
        return Result.success()
    }
    private fun startScan(type: ScanType) {
        // Any type other than SYSTEM_SCAN queues an app scan.
        if (type == ScanType.SYSTEM_SCAN) {
            IkarusEngine.queueScan(context, SystemScanRequest(false))
        } else {
            IkarusEngine.queueScan(context, AppScanRequest(false))
        }
    }
    companion object{
        fun startOneTimeWorkRequest(context: Context) {
            // APPEND_OR_REPLACE adds this request after any unfinished SCAN_WORKER work. If that
            // chain has failed or been cancelled, a new chain starts instead.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "SCAN_WORKER",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequest.Builder(ScanWorker::class.java).build())
        }
        
        fun startOneTimeWorkRequest(context: Context, scanType: ScanType) {
            
            WorkManager.getInstance(context).enqueueUniqueWork(
                "SCAN_WORKER",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequest.Builder(ScanWorker::class.java)
                    .setInputData(Data.Builder().putInt("SCAN_TYPE_KEY", scanType.id).build())
                    .build())
        }
    }
}
