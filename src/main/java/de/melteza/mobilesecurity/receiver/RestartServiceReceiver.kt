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
import javax.inject.Inject

/**
 * Starts the watcher again after the device booted, once the first run is done.
 */
class RestartServiceReceiver : BroadcastReceiver() {

    @Inject lateinit var preferencesMigrator: PreferencesMigrator
    @Inject lateinit var securePreferences: SecurePreferences
    @Inject lateinit var corePreferences: CorePreferences
    @Inject lateinit var workManager: WorkManager

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action returns before injection.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        // The lateinit fields throw if read before injection.
        inject(context)
        // Until the first run is done, the watcher is not started at boot.
        if (!corePreferences.isFirstAppStart()) {
            WatcherService.start(context)
        }
    }
}
