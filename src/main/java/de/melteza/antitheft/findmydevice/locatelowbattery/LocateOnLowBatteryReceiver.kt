package de.melteza.antitheft.findmydevice.locatelowbattery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import shared.antitheft.core.actions.feedback.FeedbackSender
import shared.antitheft.core.actions.location.DistanceChecker
import shared.antitheft.core.actions.model.location.Coordinates
import shared.antitheft.core.actions.model.location.LocationFeedback
import shared.antitheft.core.actions.model.location.NoLocationFeedback
import shared.antitheft.core.actions.reporting.types.FeedbackTrigger
import shared.antitheft.core.preferences.AntiTheftPreferences

class LocateOnLowBatteryReceiver(private val feedbackSender: FeedbackSender = FeedbackSender()) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Other actions and a null context are ignored without any feedback.
        if (intent?.action == Intent.ACTION_BATTERY_LOW) {
            context?.let { ctx ->
                val antiTheftPreferences: AntiTheftPreferences = AntiTheftPreferences(ctx)
                // Account state 1 is the only registered state; a registered account with locate
                // on low battery disabled returns with nothing sent.
                if (isAccountRegistered(antiTheftPreferences)) {
                    if (!antiTheftPreferences.isLocateOnLowBatteryEnabled()) {
                        return
                    }
                    val locationManager =
                        ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // Exactly one feedback follows: with coordinates on success, or a
                    // NoLocationFeedback on failure, both tagged LOW_BATTERY.
                    DistanceChecker(antiTheftPreferences, locationManager).requestLocation(null, {
                        sendFeedbackWithLocation(ctx, antiTheftPreferences, it)
                    }, {
                        sendFeedbackWithoutLocation(ctx, antiTheftPreferences)
                    })
                }
            }
        }
    }

    private fun isAccountRegistered(antiTheftPreferences: AntiTheftPreferences?): Boolean {
        return antiTheftPreferences != null && antiTheftPreferences.getAccountState() == 1
    }

    private fun sendFeedbackWithoutLocation(context: Context,
                                            antiTheftPreferences: AntiTheftPreferences) {
        this.feedbackSender.sendFeedback(context, antiTheftPreferences, false,
            FeedbackTrigger.LOW_BATTERY, NoLocationFeedback())
    }

    private fun sendFeedbackWithLocation(context: Context,
                                         antiTheftPreferences: AntiTheftPreferences,
                                         location: Location) {
        // Coordinates take longitude before latitude and are narrowed to Float; accuracy is
        // truncated to whole metres, so 12.9 becomes 12.
        this.feedbackSender.sendFeedback(context, antiTheftPreferences, true, FeedbackTrigger.LOW_BATTERY,
            LocationFeedback(Coordinates(location.longitude.toFloat(), location.latitude.toFloat(),
                location.accuracy.toInt()))
        )
    }
}
