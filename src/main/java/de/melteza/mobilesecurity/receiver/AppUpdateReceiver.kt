package de.melteza.mobilesecurity.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.WorkManager
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.WatcherService
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.launcher.tracking.TrackingInteractor
import de.melteza.mobilesecurity.scan.signatures.SchedulerPeriodicSignaturesUpdate
import javax.inject.Inject

/**
 * Runs once the app was replaced by an update: the periodic signature update is scheduled again,
 * the watcher started and the new version's basic information tracked.
 */
class AppUpdateReceiver : BroadcastReceiver() {

    @Inject lateinit var securePreferences: SecurePreferences
    @Inject lateinit var trackInteractor: TrackingInteractor
    @Inject lateinit var antiTheftPreferences: AntiTheftPreferences
    @Inject lateinit var remotePreferences: RemotePreferences
    @Inject lateinit var workManager: WorkManager
    @Inject lateinit var schedulerPeriodicSignaturesUpdate: SchedulerPeriodicSignaturesUpdate

    override fun onReceive(context: Context, intent: Intent) {
        // Only the replacement of this app's own package is handled; any other action returns
        // before injection.
        if (intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        // Injection must come first, because the lateinit fields throw if read before it.
        inject(context)
        schedulerPeriodicSignaturesUpdate.schedule()
        WatcherService.start(context)
        trackInteractor.trackBasicInformation()
    }
}
