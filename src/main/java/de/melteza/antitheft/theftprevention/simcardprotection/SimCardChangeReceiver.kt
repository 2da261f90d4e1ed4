/*
 * On a SIM-change broadcast for a registered account, builds everything SIM-card protection needs
 * and passes the intent to SimCardHandler. It creates AntiTheftPreferences, an AntiTheftLocator
 * over the system LocationManager, the remote handler (the injected one or one built from the base
 * URL) and the lock screen, then calls handleSimCardChangeEvent. For an unregistered account it
 * only logs a warning. Only NoSuchMethodException is caught and logged.
 */
package de.melteza.antitheft.theftprevention.simcardprotection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.util.Log
import de.melteza.antitheft.lockscreen.LockScreen
import de.melteza.antitheft.mobilesecuritycenter.location.AntiTheftLocator
import de.melteza.antitheft.mobilesecuritycenter.repository.remote.AntiTheftRemoteHandler
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.antitheft.systemprotection.simcardprotection.SimCardHandler
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences

/**
 * A LockScreen is created once per receiver instance unless one is passed in; a null
 * feedbackSender means a new handler is built for each event.
 */
class SimCardChangeReceiver(private val lockScreen: LockScreen =
                                    LockScreen(),
                            private val feedbackSender: AntiTheftRemoteHandler? =
                                    null) : BroadcastReceiver() {

    private fun isAccountRegistered(securePreferences: SecurePreferences?): Boolean {
        return securePreferences != null && securePreferences.accountState ==
                AccountState.REGISTERED
    }

    /**
     * With a null context nothing happens; with a null intent the handler is still built but never
     * called.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            context?.let { lastContext ->
                if (isAccountRegistered(SecurePreferences.getInstance(lastContext))) {
                    val antiTheftPreferences: AntiTheftPreferences = AntiTheftPreferences(lastContext)
                    val locationManager =
                        lastContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val distanceChecker: AntiTheftLocator =
                        AntiTheftLocator(antiTheftPreferences, locationManager)
                    // Each event gets a new SimCardHandler, so no handler state carries over
                    // between broadcasts.
                    val simCardProtectionBehaviourCoordinator = SimCardHandler(lastContext,
                        antiTheftPreferences = antiTheftPreferences, antiTheftLocator = distanceChecker,
                        antiTheftRemoteHandler = feedbackSender ?: AntiTheftRemoteHandler(RemoteRepository(antiTheftPreferences.getBaseUrl())),
                        lockScreen = lockScreen)
                    // Interpreting the intent's SIM state is left to the handler.
                    intent?.let { simCardProtectionBehaviourCoordinator.handleSimCardChangeEvent(it) }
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
