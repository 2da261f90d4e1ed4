/*
 * Sends only the device-info report to the remote server and then starts a one-time permission
 * check. The report is built the same way as in the request-settings worker: from build
 * properties, a RootBeer root check and the injected preference stores. Dependencies are injected
 * during construction, before doWork runs. Any failure is logged, and the worker still reports
 * success.
 */
package de.melteza.mobilesecurity.mdm.worker

import android.content.Context
import android.os.Build

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.scottyab.rootbeer.RootBeer

import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.mdm.DeviceInfoInteractor
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler

class SendDeviceInfoWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {
    /**
     * Fills the lateinit fields before doWork can touch them.
     */
    init {
        applicationContext.inject(this)
    }

    lateinit var remoteServiceHandler: RemoteServiceHandler

    lateinit var securePreferences: SecurePreferences

    /**
     * Created on first use, not injected.
     */
    private val deviceInfoInteractor: DeviceInfoInteractor by lazy {
        DeviceInfoInteractor()
    }

    lateinit var ikarusWrapperPreferences: IkarusWrapperPreferences

    override fun doWork(): Result {
        try {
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

            // Called directly, outside any coroutine, so it blocks the worker thread until it
            // returns.
            remoteServiceHandler.sendDeviceInfo(mdmDeviceInfoExchange)

            // Inside the try, so the permission check starts only when sending did not throw; the
            // request-settings worker starts it even after a failure.
            RemotePermissionCheckWorker.startOneTimePermissionCheckWorker(applicationContext)
        } catch (e: Exception) {
            Log.error(
                Flow.MDM,
                SendDeviceInfoWorker::class.java,
                "An unexpected error occurred during the MDM DeviceInfo and settings sync.",
                e
            )
        }
        // Always success, so a failed send waits for the next scheduling instead of a WorkManager
        // retry.
        return Result.success()
    }
}
