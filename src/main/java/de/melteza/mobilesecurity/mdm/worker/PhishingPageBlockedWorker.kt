/*
 * Sends a report of a blocked phishing page to the remote server as background work.
 */
package de.melteza.mobilesecurity.mdm.worker

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import de.melteza.kmpLib_mobileRemoteServices.repository.getPlatformHttpEngine
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler

class PhishingPageBlockedWorker(
    context: Context,
    workerParams: WorkerParameters
) :
    Worker(context, workerParams) {
    /**
     * These fields are built when the worker is constructed, so the whole run uses the server URL
     * that was active at that moment.
     */
    private val remotePreferences: RemotePreferences = RemotePreferences(getApplicationContext())
    private val remoteRepository =
        RemoteRepository(remotePreferences.getActiveRemoteServerUrl(), getPlatformHttpEngine())

    private val securePreferences = SecurePreferences.getInstance(getApplicationContext())

    private val remoteServiceHandler =  RemoteServiceHandler(remoteRepository, securePreferences)

    override fun doWork(): Result {
        // A missing KEY_URL input is sent as an empty string. The worker returns success once the
        // report call returns, so WorkManager does not retry it.
        val url = inputData.getString("KEY_URL") ?: ""
        remoteServiceHandler.sendPhishingSiteBlockedReport(url)
        return Result.success()
    }

    companion object
}
