/*
 * Base for receivers that supply their own intent filter, export flag and whether they listen to
 * system broadcasts.
 */
package de.melteza.mobilesecurity.receiver

import android.content.BroadcastReceiver
import android.content.IntentFilter

abstract class FlavorBroadcastReceiver : BroadcastReceiver() {
    abstract fun getIntentFilter(): IntentFilter
    abstract fun isExported(): Boolean
    abstract fun isSystemBroadcast(): Boolean
}
