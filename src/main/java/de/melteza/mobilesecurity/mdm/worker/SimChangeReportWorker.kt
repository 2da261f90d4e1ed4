/*
 * Background WorkManager job that reports a SIM card change, with a location, to a remote server.
 * Construction builds a RemoteRepository for the server URL held in RemotePreferences and hands
 * it, with SecurePreferences, to a RemoteServiceHandler. doWork reads the coordinates and accuracy
 * from the input data under the companion keys and passes them to sendSimCardChangedReport.
 */
package de.melteza.mobilesecurity.mdm.worker

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.kmpLib_mobileRemoteServices.repository.getPlatformHttpEngine
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler

class SimChangeReportWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    private val remotePreferences: RemotePreferences = RemotePreferences(applicationContext)

    /**
     * The server URL is read once, when the worker is constructed.
     */
    private val remoteRepository =
        RemoteRepository(
            remotePreferences.activeRemoteServerUrl,
            getPlatformHttpEngine()
        )

    private val securePreferences: SecurePreferences = SecurePreferences.getInstance(applicationContext)

    private val remoteServiceHandler =
        RemoteServiceHandler(remoteRepository, securePreferences)

    /**
     * A missing key falls back to 0.0 or 0f, so a request enqueued without a location still sends
     * a report, with zeros. Success is returned whenever the report call comes back without
     * throwing.
     */
    override fun doWork(): Result {
        val latitude = inputData.getDouble(KEY_LATITUDE, 0.0)
        val longitude = inputData.getDouble(KEY_LONGITUDE, 0.0)
        val accuracy = inputData.getFloat(KEY_ACCURACY, 0f)
        remoteServiceHandler.sendSimCardChangedReport(latitude, longitude, accuracy)
        return Result.success()
    }

    /**
     * Callers must use these keys when building the worker's input Data.
     */
    companion object {
        const val KEY_LATITUDE = "KEY_LATITUDE"
        const val KEY_LONGITUDE = "KEY_LONGITUDE"
        const val KEY_ACCURACY = "KEY_ACCURACY"
    }
}
