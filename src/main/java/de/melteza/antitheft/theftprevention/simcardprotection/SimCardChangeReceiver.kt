package de.melteza.antitheft.theftprevention.simcardprotection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.util.Log
import de.melteza.antitheft.lockscreen.LockScreen
import shared.antitheft.core.actions.feedback.FeedbackSender
import shared.antitheft.core.actions.location.DistanceChecker
import shared.antitheft.core.preferences.AntiTheftPreferences

class SimCardChangeReceiver(private val lockScreen: LockScreen =
                                    LockScreen(),
                            private val feedbackSender: FeedbackSender =
                                    FeedbackSender()) : BroadcastReceiver() {

    private fun isAccountRegistered(antiTheftPreferences: AntiTheftPreferences?): Boolean {
        return antiTheftPreferences != null && antiTheftPreferences.getAccountState() ==
                1
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The coordinator is built on every broadcast, even when the context is null or the
        // account is not registered.
        val simCardProtectionBehaviourCoordinator: SimCardProtectionBehaviourCoordinator =
            SimCardProtectionBehaviourCoordinator(this.lockScreen, this.feedbackSender)
        try {
            context?.let { lastContext ->
                if (isAccountRegistered(AntiTheftPreferences(lastContext))) {
                    val antiTheftPreferences: AntiTheftPreferences = AntiTheftPreferences(lastContext)
                    val locationManager =
                        lastContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val distanceChecker: DistanceChecker =
                        DistanceChecker(antiTheftPreferences, locationManager)
                    // The intent is passed through unchecked, possibly null; interpreting it is
                    // left to the coordinator.
                    simCardProtectionBehaviourCoordinator.handleSimCardChange(lastContext, intent,
                        antiTheftPreferences, distanceChecker)
                } else {
                    Log.w(SimCardChangeReceiver::class.java.simpleName,
                        "Account state not registered at sim change event.")
                }
            }
        } catch (e: NoSuchMethodException) {
            Log.e(SimCardChangeReceiver::class.java.simpleName,
                "Error by receive sim card change event")
        }
    }
}
