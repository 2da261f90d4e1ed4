/*
 * Answers the system low-battery broadcast by locating the device and sending one report to the
 * remote server. onReceive goes on only for ACTION_BATTERY_LOW, a registered account and an
 * enabled battery-location preference. It then takes the injected AntiTheftRemoteHandler or builds
 * one from the preferences' base URL, and asks an AntiTheftLocator for the current location. The
 * success callback reports latitude, longitude and accuracy, and the failure callback reports
 * zeros. Both senders read the remote access key from SecurePreferences at the moment of sending.
 */
package de.melteza.antitheft.findmydevice.locatelowbattery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import de.melteza.antitheft.mobilesecuritycenter.location.AntiTheftLocator
import de.melteza.antitheft.mobilesecuritycenter.repository.remote.AntiTheftRemoteHandler
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.kmpLib_mobileRemoteServices.report.LocateOnLowBatteryReport
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences

/**
 * When sender is null, onReceive builds a new handler for each broadcast it acts on.
 */
class LocateOnLowBatteryReceiver(private val sender: AntiTheftRemoteHandler? = null) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Other actions and a null context end the call with nothing done.
        if (intent?.action == Intent.ACTION_BATTERY_LOW) {
            context?.let { ctx ->
                val antiTheftPreferences: AntiTheftPreferences = AntiTheftPreferences(ctx)
                // REGISTERED is the only registered state; a registered account with locate
                // on low battery disabled returns with nothing sent.
                if (isAccountRegistered(SecurePreferences.getInstance(ctx))) {
                    if (!antiTheftPreferences.isBatteryLocationActivated()) {
                        return
                    }
                    // The base URL is read for each broadcast, so a changed URL takes effect on
                    // the next low-battery event.
                    val feedbackSender = sender ?: AntiTheftRemoteHandler(RemoteRepository(antiTheftPreferences.getBaseUrl()))
                    val locationManager =
                        ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // Exactly one report follows: with coordinates on success, or zeros on failure.
                    AntiTheftLocator(antiTheftPreferences, locationManager).requestCurrentLocation(null as Looper?, {
                        sendFeedbackWithLocation(ctx, feedbackSender, it)
                    }, {
                        sendFeedbackWithoutLocation(ctx, feedbackSender)
                    })
                }
            }
        }
    }

    private fun isAccountRegistered(securePreferences: SecurePreferences?): Boolean {
        // A null SecurePreferences counts as not registered.
        return securePreferences != null && securePreferences.accountState == AccountState.REGISTERED
    }

    private fun sendFeedbackWithoutLocation(context: Context,
                                            feedbackSender: AntiTheftRemoteHandler) {
        // Latitude 0.0, longitude 0.0 and accuracy 0f are sent in place of a fix.
        feedbackSender.sendLocateOnLowBatteryReport(SecurePreferences.getInstance(context).getRemoteAccessKey(),
            LocateOnLowBatteryReport(0.0, 0.0, 0f))
    }

    private fun sendFeedbackWithLocation(context: Context,
                                         feedbackSender: AntiTheftRemoteHandler,
                                         location: Location) {
        // Accuracy is passed unchanged as the Location's Float value in meters.
        feedbackSender.sendLocateOnLowBatteryReport(SecurePreferences.getInstance(context).getRemoteAccessKey(),
            LocateOnLowBatteryReport(location.latitude, location.longitude,
                location.accuracy)
        )
    }
}
