/*
 * Reacts to the system's low-battery broadcast by sending one location report to the remote
 * service. It only does so when the device is registered or connected, the feature is enabled, the
 * device is not charging and a cooldown has passed. The receiver builds its preferences, remote
 * handler and locator fresh on every broadcast and keeps no state of its own. The time of the last
 * send lives in AntiTheftPreferences and drives the cooldown check. A located fix is reported as
 * latitude, longitude and accuracy, while a failed lookup is still reported, with all-zero values.
 */
package de.melteza.antitheft.mobilesecuritycenter.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import android.os.Looper
import de.melteza.antitheft.mobilesecuritycenter.repository.remote.AntiTheftRemoteHandler
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.kmpLib_mobileRemoteServices.report.LocateOnLowBatteryReport
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import java.util.concurrent.Executors
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes

class LocateOnLowBatteryReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context?, intent: Intent?) {
        // Any other action, including a null intent, ends the call before the context is used.
        if (intent?.action == Intent.ACTION_BATTERY_LOW) {
            Log.verbose(
                Flow.MSEC,
                LocateOnLowBatteryReceiver::class.java,
                "Received low battery event"
            )
        } else {
            return
        }

        if (ctx == null) return

        val batteryManager = ctx.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val prefs = AntiTheftPreferences(ctx)
        val securePrefs = SecurePreferences.getInstance(ctx)

        val remoteRepository = RemoteRepository(prefs.getBaseUrl())
        val remoteHandler = AntiTheftRemoteHandler(remoteRepository)

        // All four conditions must pass; the registration check accepts either a registered
        // account state or a connection reported by the preferences.
        if (
            !(isAccountStateRegistered(securePrefs) || prefs.isConnectedToMMS()) ||
            !prefs.isBatteryLocationActivated() ||
            batteryManager.isCharging() ||
            !hasWaitCoolDownReached(prefs)
        ) {
            // These logs evaluate each condition again to record why the report was skipped.
            Log.verbose(
                Flow.MSEC,
                LocateOnLowBatteryReceiver::class.java,
                "Account state: ${isAccountStateRegistered(securePrefs)}"
            )
            Log.verbose(
                Flow.MSEC,
                LocateOnLowBatteryReceiver::class.java,
                "Battery locate active: ${prefs.isBatteryLocationActivated()}"
            )
            Log.verbose(
                Flow.MSEC,
                LocateOnLowBatteryReceiver::class.java,
                "Charging: ${batteryManager.isCharging()}"
            )
            Log.verbose(
                Flow.MSEC,
                LocateOnLowBatteryReceiver::class.java,
                "Cool down: ${hasWaitCoolDownReached(prefs)}"
            )
            return
        }

        // The timestamp is stored before the location is requested, so the cooldown restarts even
        // if the lookup later fails.
        prefs.setLastLocateOnLowBatterySend(System.currentTimeMillis())

        val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val antiTheftLocator = AntiTheftLocator(prefs, locationManager)

        // API 30 and later take the executor overload; older versions pass a null Looper to the
        // other overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The access key is read when a callback runs, not when the request is made.
            antiTheftLocator.requestCurrentLocation(
                Executors.newSingleThreadExecutor(),
                { onLocateSuccess(remoteHandler, securePrefs.getRemoteAccessKey(), it) },
                { onLocateFail(remoteHandler, securePrefs.getRemoteAccessKey()) }
            )
        } else {
            antiTheftLocator.requestCurrentLocation(
                null as Looper?,
                { onLocateSuccess(remoteHandler, securePrefs.getRemoteAccessKey(), it) },
                { onLocateFail(remoteHandler, securePrefs.getRemoteAccessKey()) }
            )
        }
    }

    private fun onLocateSuccess(handler: AntiTheftRemoteHandler, accessKey: String, loc: Location) {
        handler.sendLocateOnLowBatteryReport(
            accessKey,
            LocateOnLowBatteryReport(
                loc.latitude,
                loc.longitude,
                loc.accuracy
            )
        )
    }

    /**
     * A failure still sends a report, with zero coordinates and zero accuracy, so the low-battery
     * event reaches the server either way.
     */
    private fun onLocateFail(handler: AntiTheftRemoteHandler, accessKey: String) {
        handler.sendLocateOnLowBatteryReport(
            accessKey,
            LocateOnLowBatteryReport(0.0, 0.0, 0f)
        )
        Log.debug(
            Flow.ANTI_THEFT,
            LocateOnLowBatteryReceiver::class.java,
            "Could not get a location on low battery event."
        )
    }

    private fun getCoolDown(prefs: AntiTheftPreferences): Duration {
        return if (prefs.isShortLocateOnLowBatteryInterval()) 5.minutes else 1.hours
    }

    /**
     * True only when the elapsed time strictly exceeds the cooldown. With the short interval, a
     * send 4 minutes ago gives 240000 > 300000, which is false, while 6 minutes gives 360000 >
     * 300000, which is true.
     */
    private fun hasWaitCoolDownReached(prefs: AntiTheftPreferences) =
        (System.currentTimeMillis() - prefs.getLastLocateOnLowBatterySend()).milliseconds.inWholeMilliseconds > getCoolDown(
            prefs
        ).inWholeMilliseconds

    private fun isAccountStateRegistered(prefs: SecurePreferences): Boolean =
        prefs.accountState == AccountState.REGISTERED
}
