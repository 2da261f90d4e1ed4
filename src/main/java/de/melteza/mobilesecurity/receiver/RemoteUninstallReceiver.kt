/*
 * Reacts to package broadcasts while the device is managed by MDM or connected to the remote
 * service recorded in the anti-theft preferences. On a full package removal, it loads the stored
 * infections and schedules one scan if any recorded infection no longer exists on the device. It
 * then cancels the remote infection notification for the removed package. Preferences, database
 * access and the repository are created anew on every broadcast.
 */
package de.melteza.mobilesecurity.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.notification.notifications.RemoteInfectionNotifications
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionsListLoaderCallback
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase
import de.melteza.mobilesecurity.persistence.database.InfectionDao
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity.scan.worker.ScanWorker

class RemoteUninstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        val corePreferences = CorePreferences(context)
        val antiTheftPreferences = AntiTheftPreferences(context)

        val infectionDao: InfectionDao =
            AppRoomDatabase.getDatabase(context).infectionDao
        val infectionsRepository: InfectionsRepository =
            InfectionsRepository(context, infectionDao)

        Log.verbose(
            flow = Flow.MDM,
            caller = RemoteUninstallReceiver::class.java,
            "Got ${intent.action}"
        )
        //Normally, removed means update, but fully removed is uninstall.
        if (intent.action == "android.intent.action.PACKAGE_FULLY_REMOVED" &&
            (corePreferences.isConnectedToMDM() || antiTheftPreferences.isDeviceConnectedToRemoteService())
        ) {
            // For a package: URI the scheme-specific part is the package name; it is null if the
            // intent carries no data.
            val uninstalledApp: String? = intent.data?.encodedSchemeSpecificPart
            Log.verbose(
                flow = Flow.MDM,
                caller = RemoteUninstallReceiver::class.java,
                "Got uninstalled package $uninstalledApp"
            )

            infectionsRepository.getInfections(object : IInfectionsListLoaderCallback {
                override fun onInfectionsListLoaded(infectionsList: List<Infection>) {
                    for (infection: Infection in infectionsList) {
                        // One missing infection is enough to rescan, so the loop stops after
                        // enqueuing a single work request.
                        if (!infection.exists(context)) {
                            ScanWorker.startOneTimeWorkRequest(context)
                            break
                        }
                    }
                }
            })
            // Issued right after requesting the infections, whether or not a scan was scheduled.
            if (uninstalledApp != null) {
                RemoteInfectionNotifications(context).cancelInfectionNotification(uninstalledApp)
            }
        }
    }
}
