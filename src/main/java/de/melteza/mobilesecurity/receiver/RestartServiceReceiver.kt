package de.melteza.mobilesecurity.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.WorkManager
import de.melteza.mobile.encryptedpreferences.PreferencesMigrator
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.WatcherService
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.di.custom.inject

/**
 * Starts the watcher again after the device booted, once the first run is done.
 */
class RestartServiceReceiver : BroadcastReceiver() {

    lateinit var preferencesMigrator: PreferencesMigrator
    lateinit var securePreferences: SecurePreferences
    lateinit var corePreferences: CorePreferences
    lateinit var workManager: WorkManager

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        inject(context)
        if (!corePreferences.isFirstAppStart()) {
            WatcherService.start(context)
        }
    }
}
