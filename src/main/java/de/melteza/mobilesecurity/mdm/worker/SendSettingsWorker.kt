/*
 * Uploads the device's current profile settings to the remote server, the opposite direction of
 * the request-settings worker. Each settings group is read from the injected
 * ProfileSettingsHandler and wrapped in a SettingsExchange. That exchange is sent from a blocking
 * coroutine on the worker thread. Failures are logged, and success is always returned, so nothing
 * is retried.
 */
package de.melteza.mobilesecurity.mdm.worker

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import de.melteza.kmpLib_mobileRemoteServices.data.AppsAgentOptions
import de.melteza.kmpLib_mobileRemoteServices.data.Settings
import de.melteza.kmpLib_mobileRemoteServices.exchange.SettingsExchange
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler

import kotlinx.coroutines.runBlocking

class SendSettingsWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {
    /**
     * Injection during construction sets every lateinit field before doWork reads it.
     */
    init {
        applicationContext.inject(this)
    }

    lateinit var remoteServiceHandler: RemoteServiceHandler

    lateinit var profileSettingsHandler: ProfileSettingsHandler

    lateinit var securePreferences: SecurePreferences

    lateinit var remotePreferences: RemotePreferences

    override fun doWork(): Result {
        try {
            // Blocks until sending finishes; an exception from any getter or from the send lands
            // in the catch, and nothing partial is sent.
            runBlocking {
                // The apps-agent part is always reported as disabled with no allowed apps,
                // whatever is stored locally.
                remoteServiceHandler.sendSettings(
                    SettingsExchange(
                        appsAgentOptions = AppsAgentOptions(
                            allowedApps = emptyList(),
                            enabled = false
                        ),
                        settings = Settings(
                            emergencyActionOptions = profileSettingsHandler.getCurrentEmergencyActionSettings(),
                            scanOptions = profileSettingsHandler.getCurrentScanSettings(),
                            null,
                            signatureUpdateOptions = profileSettingsHandler.getCurrentSignatureUpdateSettings(),
                            simCardProtectionOptions = profileSettingsHandler.getCurrentSimCardProtectionSettings(),
                            synchronizationOptions = profileSettingsHandler.getCurrentSynchronizationSettings(),
                            webProtectionOptions = profileSettingsHandler.getCurrentWebProtectionSettings(),
                            null,
                            lowBatteryOptions = profileSettingsHandler.getLocateOnLowBatteryOptions()
                        )
                    )
                )
            }
        } catch (e: Exception) {
            // Logged and swallowed; the settings are not resent until this worker is started
            // again.
            Log.error(
                Flow.MDM,
                SendSettingsWorker::class.java,
                "An unexpected error occurred during the MDM DeviceInfo and settings sync.",
                e
            )
        }
        // Success is reported even after a failure, so WorkManager does not retry.
        return Result.success()
    }
}
