package de.melteza.mobilesecurity.firebase

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver
import de.melteza.antitheft.mobilesecuritycenter.alarm.AlarmPlayerService
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities.EventType
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities.RemoteEvent
import de.melteza.antitheft.mobilesecuritycenter.location.AntiTheftLocator
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.kmpLib_mobileRemoteServices.pushreport.AlarmReport
import de.melteza.kmpLib_mobileRemoteServices.pushreport.LocateReport
import de.melteza.kmpLib_mobileRemoteServices.pushreport.LockReport
import de.melteza.kmpLib_mobileRemoteServices.pushreport.WipeReport
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRoute
import de.melteza.kmpLib_mobileRemoteServices.request.DeviceInfoRequest
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.LocationRequest
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.antitheft.MobileSecurityCenterHandlerImpl
import de.melteza.mobilesecurity.flavor.Flavor
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler
import de.melteza.mobilesecurity.scan.remote.RemoteInfectionHandler
import de.melteza.mobilesecurity.scan.worker.ScanWorker
import io.ktor.http.HttpStatusCode
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking

/**
 * Carries out the push commands of the remote security center: the anti-theft commands (alarm,
 * locate, lock, wipe) each within what the user allowed, reported back with the push id and kept
 * in the event history; device info, settings, scans and infection actions on request.
 */
class DefaultPushNotificationHandler(
    private val context: Context,
    private val locationManager: LocationManager,
    private val securePreferences: SecurePreferences,
    private val remoteServiceHandler: RemoteServiceHandler,
    private val antiTheftPreferences: AntiTheftPreferences,
    private val antiTheftDataBase: AntiTheftDataBase,
    private val permissionHandler: PermissionHandler,
    private val devicePolicyManager: DevicePolicyManager,
    private val profileSettingsHandler: ProfileSettingsHandler,
    private val remoteInfectionHandler: RemoteInfectionHandler,
    private val flavor: Flavor,
) {
    /**
     * Built on the first device-info request, then reused.
     */
    private val mobileSecurityCenterHandler by lazy {
        MobileSecurityCenterHandlerImpl(context, profileSettingsHandler, securePreferences)
    }

    /**
     * uuid may be null. Its toString() then sends "null" as the id in the report.
     */
    fun handleAlarm(uuid: UUID?) {
        val allowed = antiTheftPreferences.isRemoteAlarmAllowed()
        if (allowed) {
            val intent = Intent(context, AlarmPlayerService::class.java)
            // From API 26 a service started from the background must use startForegroundService,
            // and the service must then call startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
            // The event is stored only when the alarm starts. The report goes out either way,
            // carrying the allowed flag.
            addEvent(EventType.ALARM)
        }
        remoteServiceHandler.sendReport(RemoteRoute.ALARM_REPORT, AlarmReport(uuid.toString(), allowed))
    }

    fun handleLocate(uuid: UUID?) {
        // Both the user's setting and the location permission are needed. Without them a failure
        // report with zero coordinates is sent at once.
        if (!antiTheftPreferences.isRemoteLocationAllowed() ||
            !permissionHandler.checkPermissionGranted(context, LocationRequest())
        ) {
            remoteServiceHandler.sendReport(RemoteRoute.LOCATE_REPORT, LocateReport(uuid.toString(), false, 0.0, 0.0, 0f))
            return
        }
        val locator = AntiTheftLocator(antiTheftPreferences, locationManager)
        // The report is sent from the locator's callback, after handleLocate has returned. An
        // event is stored only on success.
        val onSuccess = { location: Location ->
            addEvent(EventType.LOCATION)
            remoteServiceHandler.sendReport(
                RemoteRoute.LOCATE_REPORT,
                LocateReport(uuid.toString(), true, location.latitude, location.longitude, location.accuracy)
            )
        }
        val onError = {
            remoteServiceHandler.sendReport(RemoteRoute.LOCATE_REPORT, LocateReport(uuid.toString(), false, 0.0, 0.0, 0f))
        }
        // From API 30 a new single-thread executor is passed on each call. Before that, the main
        // looper is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            locator.requestCurrentLocation(Executors.newSingleThreadExecutor(), onSuccess, onError)
        } else {
            locator.requestCurrentLocation(Looper.getMainLooper(), onSuccess, onError)
        }
    }

    fun handleLock(uuid: UUID?) {
        // lockNow needs an active device admin. Without one, or without the user's consent, only
        // the refusal is reported.
        val allowed = antiTheftPreferences.isRemoteLockAllowed() && isDeviceAdminActive()
        if (allowed) {
            devicePolicyManager.lockNow()
            addEvent(EventType.LOCK)
        }
        remoteServiceHandler.sendReport(RemoteRoute.LOCK_REPORT, LockReport(uuid.toString(), allowed))
    }

    fun handleWipe(uuid: UUID?) {
        val allowed = antiTheftPreferences.isRemoteWipeAllowed() && isDeviceAdminActive()
        // The report goes first: after the wipe nothing of the app is left to send it.
        remoteServiceHandler.sendReport(RemoteRoute.WIPE_REPORT, WipeReport(uuid.toString(), allowed))
        if (allowed) {
            // Flags 0 wipes data only, with no extra wipe options. No WIPE event is stored,
            // because the app's data, including its database, goes with the wipe.
            devicePolicyManager.wipeData(0)
        }
    }

    fun handleDeviceInfo() {
        remoteServiceHandler.sendDeviceInfo(
            DeviceInfoRequest(
                mobileSecurityCenterHandler.getClientInfo(),
                mobileSecurityCenterHandler.getDeviceInfo(),
                securePreferences.getFirebaseToken()
            )
        )
    }

    fun requestSettings() {
        // Blocks the calling thread until the settings request returns.
        runBlocking {
            val response = remoteServiceHandler.requestSettings()
            if (response.httpResponse == HttpStatusCode.OK && response.responseData != null) {
                // Workers are rescheduled from the settings just saved. The !! is needed because
                // responseData is a property that a smart cast cannot cover; it is checked in the
                // condition above.
                profileSettingsHandler.reschedulePeriodicWorkers(profileSettingsHandler.saveProfileSettings(response.responseData!!))
            } else {
                // A status other than OK, or a missing body, is only logged. Nothing is retried
                // and the stored settings stay as they were.
                Log.error(Flow.PUSH, DefaultPushNotificationHandler::class.java, "Settings request failed: ${response.httpResponse}")
            }
        }
    }

    fun handleDisconnect() {
        // The connection flag and access key are reset right after this call, without looking at
        // its outcome.
        remoteServiceHandler.unregisterClient(null, null)
        antiTheftPreferences.setDeviceIsConnectedToRemoteService(false)
        securePreferences.setRemoteAccessKey("")
    }

    fun handleApplicationScan() {
        // Queued as work, so the method returns before the scan runs.
        ScanWorker.startOneTimeWorkRequest(context, ScanType.APPLICATION_SCAN)
    }

    fun handleSystemScan() {
        ScanWorker.startOneTimeWorkRequest(context, ScanType.SYSTEM_SCAN)
    }

    fun deleteFileInfection(data: Map<String, String>) {
        // The push payload is passed on as received.
        remoteInfectionHandler.deleteFileInfection(data)
    }

    fun uninstallAppInfection(data: Map<String, String>) {
        remoteInfectionHandler.showUninstallAppInfectionNotification(data)
    }

    private fun isDeviceAdminActive(): Boolean =
        devicePolicyManager.isAdminActive(AntiTheftDeviceAdminReceiver.getComponentName(context))

    private fun addEvent(eventType: EventType) {
        runBlocking {
            // Blocks the caller until the row is written. The timestamp is when the command ran
            // here, not when the push was sent.
            antiTheftDataBase.eventDao().addRemoteEvent(RemoteEvent(timestamp = System.currentTimeMillis(), eventType = eventType.value))
        }
    }
}
