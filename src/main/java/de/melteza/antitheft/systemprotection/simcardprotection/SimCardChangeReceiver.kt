/*
 * A broadcast receiver that reacts only to SIM state changes. It passes the intent to
 * SimCardHandler when the encrypted account state is REGISTERED and logs a warning otherwise. Any
 * exception is logged instead of escaping onReceive.
 */
package de.melteza.antitheft.systemprotection.simcardprotection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class SimCardChangeReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, intent: Intent) {
        // The action is compared as a raw string, so any other broadcast delivered to this
        // receiver returns before the handler is created.
        if (intent.action != "android.intent.action.SIM_STATE_CHANGED") return

        val handler = SimCardHandler(context)
        Log.info(Flow.SIM_CARD, SimCardChangeReceiver::class.java, "Sim Card change triggered.")

        try {
            // The Boolean is inspected inside apply, and the true and false branches cover every
            // case. The value apply returns is discarded.
            isAccountStateRegistered(SecurePreferences.getInstance(context)).apply {
                when(this) {
                    true -> handler.handleSimCardChangeEvent(intent)
                    false -> Log.warn(Flow.SIM_CARD, SimCardChangeReceiver::class.java, "Account state not registered at sim change event.")
                }
            }
        } catch (exception: Exception) {
            Log.error(Flow.SIM_CARD, SimCardChangeReceiver::class.java, "Error by receive sim card change event", exception)
        }
    }

    private fun isAccountStateRegistered(securePreferences: SecurePreferences) =
         securePreferences.accountState == AccountState.REGISTERED
}
