/*
 * Runs one background sync with the remote management server. It builds a device-info report from
 * build properties, a RootBeer root check and two injected preference stores. Then, inside one
 * blocking coroutine, it sends that report, fetches and stores the profile settings, and sends the
 * installed-app list, in that order. Whether or not those steps fail, it then reschedules the
 * periodic workers from the changed-settings result, starts a one-time permission check and
 * records the sync time.
 */
package de.melteza.mobilesecurity.mdm.worker

import android.content.Context
import android.os.Build

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.scottyab.rootbeer.RootBeer

import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.kmpLib_mobileRemoteServices.exchange.AppListExchange
import de.melteza.kmpLib_mobileRemoteServices.exchange.SettingsExchange
import de.melteza.kmpLib_mobileRemoteServices.response.ResponseObject
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.mdm.ChangedSettingsResult
import de.melteza.mobilesecurity.mdm.DeviceInfoInteractor
import de.melteza.mobilesecurity.mdm.MdmSyncInteractor
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler

import io.ktor.http.isSuccess

import kotlinx.coroutines.runBlocking

class RequestSettingsWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {
    /**
     * Injection runs during construction, so the lateinit fields below are filled before
     * WorkManager calls doWork; a field left unset throws UninitializedPropertyAccessException on
     * first access.
     */
    init {
        applicationContext.inject(this)
    }

    lateinit var remoteServiceHandler: RemoteServiceHandler

    lateinit var profileSettingsHandler: ProfileSettingsHandler

    lateinit var securePreferences: SecurePreferences

    lateinit var remotePreferences: RemotePreferences

    /**
     * Not injected: created on first use inside doWork.
     */
    private val deviceInfoInteractor: DeviceInfoInteractor by lazy {
        DeviceInfoInteractor()
    }

    lateinit var mdmSyncInteractor: MdmSyncInteractor

    lateinit var ikarusWrapperPreferences: IkarusWrapperPreferences

    override fun doWork(): Result {
        // Starts as a default result, so the rescheduling below still gets a value when a step
        // throws before the settings response is handled.
        var responseObject = ChangedSettingsResult()
        try {
            // For example, manufacturer "Acme" and model "X1" give "Acme X1".
            val manufacturer = "${Build.MANUFACTURER} ${Build.MODEL}"
            val mdmDeviceInfoExchange = deviceInfoInteractor.buildDeviceInfoRequest(
                manufacturerAndModel = manufacturer,
                androidOsVersion = Build.VERSION.RELEASE,
                androidApiLevel = Build.VERSION.SDK_INT,
                agentVersionName = "29.2.0.73dbf3",
                isRooted = RootBeer(applicationContext).isRooted,
                localPreferences = securePreferences,
                ikarusWrapperPreferences = ikarusWrapperPreferences
            )

            // The three remote calls run in sequence on the worker thread; an exception in one
            // skips the later ones and jumps to the catch, leaving responseObject as it was.
            runBlocking {
                remoteServiceHandler.sendDeviceInfo(mdmDeviceInfoExchange)

                // Settings are only stored from this response, so a failed request leaves the
                // stored profile untouched.
                responseObject =
                    handleProfileSettingsResponse(remoteServiceHandler.requestSettings())

                remoteServiceHandler.sendAppList(AppListExchange(mdmSyncInteractor.getInstalledAppList()))
            }
        } catch (e: Exception) {
            // Logged and swallowed, so the follow-up steps below still run.
            Log.error(
                Flow.MDM,
                RequestSettingsWorker::class.java,
                "An unexpected error occurred during the MDM DeviceInfo, Settings and AppList sync.",
                e
            )
        }

        // Runs after both success and failure; after a failure it receives the default result from
        // the start of doWork.
        profileSettingsHandler.reschedulePeriodicWorkers(responseObject)
        RemotePermissionCheckWorker.startOneTimePermissionCheckWorker(applicationContext)
        remotePreferences.setTimeStampLastCommonInfoSync(System.currentTimeMillis())

        // Success is always reported, so WorkManager never retries this run.
        return Result.success()
    }

    /**
     * Saves only when the HTTP status is 2xx (ktor isSuccess covers 200..299) and a body is
     * present; a 404, or a 200 with null data, returns a default ChangedSettingsResult.
     */
    private fun handleProfileSettingsResponse(response: ResponseObject<SettingsExchange>): ChangedSettingsResult {
        var changedSettings = ChangedSettingsResult()
        if (response.httpResponse.isSuccess()) {
            response.responseData?.let {
                changedSettings = profileSettingsHandler.saveProfileSettings(it)
            }
        }
        return changedSettings
    }
}
