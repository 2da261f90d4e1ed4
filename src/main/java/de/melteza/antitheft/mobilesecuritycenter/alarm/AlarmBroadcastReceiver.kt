/*
 * Stops the alarm playback service when a broadcast with the stop-alarm action arrives, such as
 * from the alarm notification's stop button.
 */
package de.melteza.antitheft.mobilesecuritycenter.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AlarmBroadcastReceiver : BroadcastReceiver() {
    companion object {
        @JvmField
        var NOTIFICATION_ACTION_ALARM = "NOTIFICATION_ACTION_STOP_ALARM"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, or a null context, is ignored.
        if (intent?.action == NOTIFICATION_ACTION_ALARM && context != null) {
            context.stopService(Intent(context, AlarmPlayerService::class.java))
        }
    }
}
