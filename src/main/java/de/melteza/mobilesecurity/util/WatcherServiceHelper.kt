/*
 * Checks whether WatcherService appears among the running services that the activity manager
 * reports.
 */
package de.melteza.mobilesecurity.util

import android.app.ActivityManager
import android.content.Context

import de.melteza.mobilesecurity.WatcherService

public class WatcherServiceHelper {
    public fun isWatcherServiceRunning(context: Context): Boolean {
    val manager: ActivityManager? = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    if (manager != null) {
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares fully qualified class names, and the first match ends the scan with true.
            if (WatcherService::class.java.name == service.service.className) {
                return true
            }
        }

    }
    return false 
}
}
