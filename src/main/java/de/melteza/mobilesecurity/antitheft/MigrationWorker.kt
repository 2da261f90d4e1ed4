/*
 * Re-registers the device with the remote service in the background, using the stored account
 * login, device GUID and Firebase token. On success it saves the returned access key and queues
 * one-time jobs that send device info and settings. On an error, or when the GUID or token is
 * missing, it marks the device as not connected and logs why. The worker reports success in every
 * branch, so WorkManager does not retry it.
 */
package de.melteza.mobilesecurity.antitheft

import android.content.Context
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.vending.licensing.util.Base64
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.kmpLib_mobileRemoteServices.request.RegisterLicenseRequest
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter
import java.util.Locale

class MigrationWorker(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val antiTheftPreferences = AntiTheftPreferences(context)
        val securePreferences = SecurePreferences.getInstance(context)
        val currentBaseUrl = RemotePreferences(context).getActiveRemoteServerUrl()

        val remoteHandler = RemoteServiceHandler(RemoteRepository(currentBaseUrl), securePreferences)

        // Standard HTTP Basic header: the Base64 of "name:password", prefixed with "Basic ".
        val authHeaderBase64 = "Basic ${Base64.encode("${securePreferences.getAccountName()}:${securePreferences.getAccountPassword()}".toByteArray())}"
        // A null GUID becomes empty, which the check below treats like a missing one.
        val deviceId = securePreferences.getCalculatedGuid() ?: ""
        val firebaseToken = securePreferences.getFirebaseToken()

        if (deviceId.isNotEmpty() && firebaseToken.isNotEmpty()) {

            // Sends the GUID, the device model name, the Firebase token and the current locale's
            // language code, such as "de".
            val registerLicenseRequest = RegisterLicenseRequest(deviceId, Build.MODEL, firebaseToken, Locale.getDefault().language)

            remoteHandler.registerByLicense(authHeaderBase64, registerLicenseRequest, object : RemoteServiceHandler.RegisterCallback {
                override fun onRegisterSuccess(accessKey: String) {
                    securePreferences.setRemoteAccessKey(accessKey)
                    // only update device details and settings here, firebase token is already up to date
                    val mdmWorkerStarter = MdmWorkerStarter(context)
                    mdmWorkerStarter.startOneTimeSendDeviceInfoWorker()
                    mdmWorkerStarter.startOneTimeSendSettingsWorker()
                }

                override fun onRegisterError(errorCode: Int) {
                    // The same flag is cleared when the GUID or token is missing, so both failure
                    // paths end in one state.
                    antiTheftPreferences.setDeviceIsConnectedToRemoteService(false)
                    Log.debug(Flow.ANTI_THEFT, this::class.java, "Could not migrate cause registerByLicense answered with $errorCode.")
                }
            })
        } else {
            antiTheftPreferences.setDeviceIsConnectedToRemoteService(false)
            Log.debug(Flow.ANTI_THEFT, MigrationWorker::class.java, "Could not migrate cause computerId or firebaseToken was empty.")
        }

        return Result.success()
    }
}
