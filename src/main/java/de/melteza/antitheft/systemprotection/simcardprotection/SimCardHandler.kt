/*
 * Detects a SIM card change by reading the current card identifiers per slot and comparing them
 * with the list kept in secure preferences. A state intent goes to handleSimCardChangeEvent, then
 * to handleSimCardChangeAlarm, which asks isSameSimCardSerial. That method reads the cards through
 * getCurrentSimCards. On a mismatch while protection is on, it schedules a delayed alarm worker,
 * locks the device and may send a report with an optional location. The stored serial list is
 * indexed by slot number and written by saveSimSerialNumber.
 */
package de.melteza.antitheft.systemprotection.simcardprotection

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver
import de.melteza.antitheft.lockscreen.LockScreen
import de.melteza.antitheft.mobilesecuritycenter.alarm.AlarmPlayerService
import de.melteza.antitheft.mobilesecuritycenter.location.AntiTheftLocator
import de.melteza.antitheft.mobilesecuritycenter.repository.remote.AntiTheftRemoteHandler
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.kmpLib_mobileRemoteServices.report.SimCardReport
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.buildconfig.BuildVersionAccessor
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import java.util.concurrent.TimeUnit

/**
 * Every collaborator has a default built from the context, so callers need only pass a Context.
 * The default locator and remote handler reuse the antiTheftPreferences argument, and the remote
 * base URL is read once at construction.
 */
class SimCardHandler(
    private val context: Context,
    private val securePreferences: SecurePreferences = SecurePreferences.getInstance(context),
    private val antiTheftPreferences: AntiTheftPreferences = AntiTheftPreferences(context),
    private val antiTheftLocator: AntiTheftLocator = AntiTheftLocator(
        antiTheftPreferences = antiTheftPreferences,
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    ),
    private val antiTheftRemoteHandler: AntiTheftRemoteHandler = AntiTheftRemoteHandler(
        RemoteRepository(antiTheftPreferences.getBaseUrl())
    ),
    private val workManager: WorkManager = WorkManager.getInstance(context),
    private val lockScreen: LockScreen = LockScreen(),
    private val permissionHandler: PermissionHandler = PermissionHandler(),
    private val buildVersionAccessor: BuildVersionAccessor = DefaultBuildVersionAccessor()
) {

    /**
     * Fetched on first use, which happens inside the try block of getCurrentSimCards.
     */
    private val telephonyManager: TelephonyManager by lazy {
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    private val subscriptionManager: SubscriptionManager by lazy {
        context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
    }

    @SuppressLint("MissingPermission")
    fun getCurrentSimCards(): SimStatus {
        return try {
            val simCount = if (isAndroid11AndHigher()) {
                telephonyManager.activeModemCount
            } else {
                telephonyManager.phoneCount
            }

            // A null subscription list becomes an empty slot list below, so the result still
            // counts as readable.
            val simSlotStatuses: List<SimSlotStatus>? =
                subscriptionManager.activeSubscriptionInfoList?.map { subscriptionInfo ->
                    if (isAndroid10AndHigher()) {
                        SimSlotStatus(
                            slotId = subscriptionInfo.simSlotIndex, simId = subscriptionInfo.subscriptionId.toString()
                        )
                    } else {
                        SimSlotStatus(
                            slotId = subscriptionInfo.simSlotIndex, simId = subscriptionInfo.iccId.toString()
                        )
                    }
                }
            SimStatus(
                canBeRead = true,
                slotCount = simCount,
                slots = simSlotStatuses ?: emptyList()
            )
        } catch (se: SecurityException) {
            Log.error(
                flow = Flow.SIM_CARD, caller = SimCardHandler::class.java, message = "Permission Error: ${se.message}"
            )
            // Without the needed permission the sim card protection is deactivated.
            antiTheftPreferences.setSimCardProtectionActivated(false)
            // With slotCount -1, the range 0 until -1 is empty, so saveSimSerialNumber stores an
            // empty list.
            SimStatus(canBeRead = false, slotCount = -1, slots = emptyList())
        } catch (e: Exception) {
            Log.error(flow = Flow.SIM_CARD, caller = SimCardHandler::class.java, message = e.message ?: "")
            SimStatus(canBeRead = false, slotCount = -1, slots = emptyList())
        }
    }

    /**
     * Runs only when the alarm sound is enabled. It waits 30 seconds. KEEP means a second trigger
     * while a request is still pending neither restarts the delay nor adds another worker.
     */
    internal fun alarmService() {
        if (antiTheftPreferences.isSimCardAlarmSoundActivated()) {
            val alarmWorkRequest =
                OneTimeWorkRequestBuilder<SimCardAlarmWorker>().setInitialDelay(30, TimeUnit.SECONDS).build()

            workManager.enqueueUniqueWork(
                "simCardChangeDelay", ExistingWorkPolicy.KEEP, alarmWorkRequest
            )
        }
    }

    /**
     * Save the current sim cards to secure preferences.
     */
    fun saveSimSerialNumber() {
        // Position i of the saved list is slot i, and an empty slot is stored as "". For example,
        // slotCount 2 with only slot 1 holding id "7" saves ["", "7"].
        getCurrentSimCards().let { currentSims ->
            val serials = ArrayList<String>()
            for (i in 0 until currentSims.slotCount) {
                serials.add(currentSims.getSlot(i)?.simId ?: "")
            }
            securePreferences.setSimSerials(serials)
            Log.debug(
                Flow.SIM_CARD, SimCardHandler::class.java, "Saved sim serials to preferences: ${securePreferences.getSimSerials()}"
            )
        }
    }

    /**
     * Handles an intent about a sim state change.
     */
    fun handleSimCardChangeEvent(intent: Intent) {
        // Only the "ss" string extra is used. A missing extra is null and causes no check.
        val primaryState = intent.extras?.getString("ss")
        Log.info(Flow.SIM_CARD, SimCardHandler::class.java, "Got SIM Intent with state $primaryState")
        // Any known state other than NOT_READY and LOCKED leads to a check of the sim card serials
        if (primaryState != "NOT_READY" && primaryState != "LOCKED" && primaryState != null) {
            handleSimCardChangeAlarm()
        }
    }

    /**
     * Triggers alarm sounds when all conditions are met.
     */
    internal fun handleSimCardChangeAlarm() {
        // The entire reaction depends on the protection flag, which getCurrentSimCards clears on a
        // permission error.
        if (antiTheftPreferences.isSimCardProtectionActivated()) {
            // if there are any differences, we want to trigger alarm and share it with mms contact
            if (!isSameSimCardSerial()) {
                // With the alarm sound on, the stored serials are not updated here, so later state
                // events still find a mismatch and repeat the lock and report.
                alarmService()
                // Without the alarm sound, the new serial numbers are saved right away.
                if (!antiTheftPreferences.isSimCardAlarmSoundActivated()) {
                    saveSimSerialNumber()
                }
                lockDevice()
                // The report goes out only if the device is linked to the remote service or to
                // MMS, and it is authenticated with the stored remote access key.
                if (antiTheftPreferences.isDeviceConnectedToRemoteService() || antiTheftPreferences.isConnectedToMMS()) {
                    antiTheftRemoteHandler.sendSimCardReport(
                        securePreferences.getRemoteAccessKey(), generateReport()
                    )
                }
            }
        }
    }

    /**
     * Compares the current sim cards with the sim serials saved in secure preferences.
     */
    fun isSameSimCardSerial(): Boolean {
        val currentSims = getCurrentSimCards()
        if (!currentSims.canBeRead) {
            Log.error(
                Flow.SIM_CARD, SimCardHandler::class.java, "Unable to read SIM cards, not triggering protection"
            )
            // Returning true reports "unchanged", so an unreadable SIM never sets off the
            // protection.
            return true
        }
        val savedSims = securePreferences.getSimSerials()
        Log.debug(Flow.SIM_CARD, SimCardHandler::class.java, "Current sim cards: ${currentSims.slots}")
        Log.debug(Flow.SIM_CARD, SimCardHandler::class.java, "Saved sim cards: $savedSims")

        // Both a missing saved entry and an empty slot compare as "". For example, saved ["a"]
        // against slot 0 "a" with slot 1 empty gives true. Saved entries past slotCount are
        // ignored, while an empty saved list against any inserted card gives false.
        return (0 until currentSims.slotCount).map {
            (savedSims.getOrNull(it) ?: "") == (currentSims.getSlot(slotId = it)?.simId ?: "")
        }.all { it }
    }

    /**
     * The location is requested only when SIM location is enabled. Otherwise, or if the locator
     * returns nothing, the coordinates are 0.0 and the radius is 0.
     */
    internal fun generateReport() = antiTheftPreferences.isSimCardLocationActivated().let {
        val antiTheftLocation = if (it) antiTheftLocator.getLastLocationData() else null
        SimCardReport(
            longitude = antiTheftLocation?.longitude ?: 0.0,
            latitude = antiTheftLocation?.latitude ?: 0.0,
            radius = antiTheftLocation?.accuracy ?: 0f,
            alarmEnabled = antiTheftPreferences.isSimCardAlarmSoundActivated(),
            locateEnabled = antiTheftPreferences.isSimCardLocationActivated()
        )
    }

    /**
     * The extra marks the SIM card protection as the source. From Android 8 the service must be
     * started as a foreground service.
     */
    fun startAlarmService() {
        val serviceIntent = Intent(context, AlarmPlayerService::class.java)
        serviceIntent.putExtra("SIM_CARD_PROTECTION_TRIGGER", true)
        if (isAndroid8AndHigher()) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }

    /*
    * Locks the device if Lock Screen is activated and app in Deviceadmin.
    * */
    internal fun lockDevice() {
        // Both conditions must hold: the app is an active device admin and the lock screen setting
        // is on.
        if (permissionHandler.isDeviceAdminEnabled(context, AntiTheftDeviceAdminReceiver.getComponentName(context)) && antiTheftPreferences.isDeviceLockScreenEnabled()) {
            lockScreen.lockDevice(context)
        }
    }

    /**
     * The version comes from buildVersionAccessor rather than Build directly, and the annotation
     * lets lint treat the call as an SDK check.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O)
    private fun isAndroid8AndHigher(): Boolean {
        return buildVersionAccessor.buildVersionCode >= Build.VERSION_CODES.O
    }

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
    private fun isAndroid10AndHigher(): Boolean {
        return buildVersionAccessor.buildVersionCode >= Build.VERSION_CODES.Q
    }

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
    private fun isAndroid11AndHigher(): Boolean {
        return buildVersionAccessor.buildVersionCode >= Build.VERSION_CODES.R
    }

    companion object
}
