/*
 * Sends a single scan report to the remote server in the background. The companion function puts a
 * JSON string into the work input under "DATA_KEY_SCAN_REPORT_WORKER" and enqueues a one-time
 * request that waits for a connected network. doWork reads the same key, parses it with Gson into
 * a ScanReport and sends it through a freshly built RemoteServiceHandler. Errors at either end are
 * logged, not rethrown, and the worker always reports success.
 */
package de.melteza.mobilesecurity.mdm.worker

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.gson.Gson

import de.melteza.kmpLib_mobileRemoteServices.report.ScanReport
import de.melteza.kmpLib_mobileRemoteServices.repository.getPlatformHttpEngine
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler

class ScanReportWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    override fun doWork(): Result {
        // Built straight from the context here rather than injected as in the other workers.
        val preferences = RemotePreferences(context)
        val scanReportJson = inputData.getString("DATA_KEY_SCAN_REPORT_WORKER")
        val securePreferences = SecurePreferences.getInstance(context)
        // A missing key (null) or an empty string skips sending but still ends in success.
        if (scanReportJson != null && scanReportJson.isNotEmpty()) {
            try {
                val scanReport = Gson().fromJson(scanReportJson, ScanReport::class.java)
                // The handler and repository are created per run, so the server URL is read when
                // the work executes, not when it was enqueued.
                val handler = RemoteServiceHandler(
                    RemoteRepository(preferences.getActiveRemoteServerUrl(), getPlatformHttpEngine()),
                    securePreferences
                )
                handler.sendScanReport(scanReport)
            } catch (exception: Exception) {
                // Only the exception message is logged, not the stack trace; the report is dropped
                // and not retried.
                Log.error(
                    Flow.MDM,
                    ScanReportWorker::class.java,
                    "Error occurred while trying to send the scan report: " +
                            exception.localizedMessage
                )
            }
        }
        return Result.success()
    }

    companion object {
        /**
         * The JSON is not checked here; a malformed string only fails later, at parsing in doWork.
         * Data.Builder.build throws IllegalStateException when the data exceeds
         * Data.MAX_DATA_BYTES, which the catch below logs.
         */
        fun startOneTimeScanReportWorker(context: Context, scanReportAsJson: String) {
            try {
                val workManager = WorkManager.getInstance(context)
                // The work stays queued until some network connection is available.
                val networkConstraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val workRequestBuilder = OneTimeWorkRequestBuilder<ScanReportWorker>()
                val data = Data.Builder()
                    .putString("DATA_KEY_SCAN_REPORT_WORKER", scanReportAsJson)
                    .build()
                val workRequest = workRequestBuilder
                    .setInputData(data)
                    .setConstraints(networkConstraints)
                    .build()
                // Plain enqueue rather than unique work, so two calls send two separate reports.
                workManager.enqueue(workRequest)
            } catch (exception: Exception) {
                Log.error(Flow.MDM, ScanReportWorker::class.java, "Unable to start ScanReportWorker", exception)
            }
        }
    }
}
