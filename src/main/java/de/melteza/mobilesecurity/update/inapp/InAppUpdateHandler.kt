/*
 * Wraps a Play Core AppUpdateManager to decide whether and how an update should be offered.
 * checkForUpdate fetches the update info asynchronously and answers through exactly one of its
 * callbacks. The caller then passes the info and the chosen type from onUpdateAvailable to
 * triggerUpdate, watches download progress through registerListener, and calls completeUpdate once
 * the download has finished.
 */
package de.melteza.mobilesecurity.update.inapp

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class InAppUpdateHandler(private val appUpdateManager: AppUpdateManager) {
    fun checkForUpdate(
        onNoUpdateAvailable: () -> Unit,
        onUpdateDownloaded: () -> Unit,
        onUpdateAvailable: (AppUpdateInfo, Int) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) { // already downloaded
                    onUpdateDownloaded.invoke()
                    Log.debug(Flow.UPDATE, InAppUpdateHandler::class.java, "Already downloaded update found.")
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                    Log.debug(
                        Flow.UPDATE, javaClass,
                        "Got update with priority " + appUpdateInfo.updatePriority() + ", staleness: " + appUpdateInfo.clientVersionStalenessDays()
                    )
                    // Priority picks the type: 4 or 5 asks for IMMEDIATE and 0 to 3 for FLEXIBLE,
                    // each only if Play allows that type. For example, priority 5 with only
                    // FLEXIBLE allowed falls through to onNoUpdateAvailable.
                    if (appUpdateInfo.updatePriority() >= 4 && appUpdateInfo.isUpdateTypeAllowed(
                            AppUpdateType.IMMEDIATE
                        )
                    ) {
                        onUpdateAvailable.invoke(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if (appUpdateInfo.updatePriority() < 4 && appUpdateInfo.isUpdateTypeAllowed(
                            AppUpdateType.FLEXIBLE
                        )
                    ) {
                        onUpdateAvailable.invoke(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    } else {
                        onNoUpdateAvailable.invoke()
                    }

                } else {
                    onNoUpdateAvailable.invoke()
                }
            }
            .addOnFailureListener { onFailure.invoke(it) }
    }

    /**
     * Takes the AppUpdateType that onUpdateAvailable produced together with its AppUpdateInfo; the
     * launcher receives the result of the Play update screen.
     */
    fun triggerUpdate(
        appUpdateInfo: AppUpdateInfo,
        updateTypeConstant: Int,
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest?>
    ) {
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            activityResultLauncher,
            AppUpdateOptions.newBuilder(updateTypeConstant).build()
        )
    }

    /**
     * Listeners receive install state changes, such as a flexible download reaching DOWNLOADED.
     * Each registered listener is removed again through unregisterListener.
     */
    fun registerListener(
        installStateUpdatedListener: InstallStateUpdatedListener
    ) {
        appUpdateManager.registerListener(installStateUpdatedListener)
    }

    fun unregisterListener(
        installStateUpdatedListener: InstallStateUpdatedListener
    ) {
        appUpdateManager.unregisterListener(installStateUpdatedListener)
    }

    /**
     * Installs an update that has already been downloaded, which restarts the app.
     */
    fun completeUpdate() {
        appUpdateManager.completeUpdate()
    }

    companion object
}
