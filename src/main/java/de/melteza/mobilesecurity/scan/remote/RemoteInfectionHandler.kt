/*
 * Carries out remote infection commands given as string maps. deleteFileInfection deletes the file
 * at the given path only when its SHA-256 matches the supplied hash, and shows a notification if
 * the delete succeeds. It schedules a one-time scan afterwards in every case.
 * showUninstallAppInfectionNotification shows an uninstall notification with the app's label for
 * an installed package, and schedules a scan otherwise.
 */
package de.melteza.mobilesecurity.scan.remote

import android.content.Context

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.crypto.Hashes
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.notification.RemoteNotificationHandler
import de.melteza.mobilesecurity.scan.worker.ScanWorker

import java.io.File

class RemoteInfectionHandler(private val context: Context) {

    /**
     * Built on first use, so calls that never notify do not create it.
     */
    private val remoteNotificationHandler: RemoteNotificationHandler by lazy { RemoteNotificationHandler(context) }

    companion object {
        private const val FILE_PATH = "path"
        private const val FILE_SHA_256 = "sha256"
        private const val PACKAGE_NAME = "packageName"
    }

    fun deleteFileInfection(data: Map<String, String>) {
        val filePath: String? = data[FILE_PATH]
        // A missing path key leaves this null, which skips deletion but still reaches the scan
        // request below.
        val infectedFile: File? = filePath?.let { File(it) }
        val logProductFlow = Flow.MDM
        // Delete file only if path exists and file SHA 256 is provided one is the same as the remote one
        if (infectedFile != null && Hashes.calculateSHA256(infectedFile.path) == data[FILE_SHA_256]) {
            // Check if file can be deleted
            if (infectedFile.delete()) {
                remoteNotificationHandler.showFileDeletedNotification(filePath)
                Log.debug(logProductFlow, RemoteInfectionHandler::class.java, "Detected file infection has been deleted.")
            } else {
                Log.debug(logProductFlow, RemoteInfectionHandler::class.java, "Detected file could not be deleted.")
            }
        }
        // Runs whether or not the hash matched or the delete succeeded, so a scan is scheduled
        // after every delete command.
        ScanWorker.startOneTimeWorkRequest(context)
    }

    fun showUninstallAppInfectionNotification(data: Map<String, String>) {
        val packageName: String? = data[PACKAGE_NAME]
        val androidPackageManager: AndroidPackageManager = context.packageManager.let(::AndroidPackageManager)
        // A null or empty name, or a package that is not installed, leads to the scan request
        // instead of a notification.
        if (!packageName.isNullOrEmpty() && isPackageInstalled(packageName, androidPackageManager)) {
            remoteNotificationHandler.showDeleteAppInfectionNotification(packageName, getAppName(packageName, androidPackageManager))
        } else ScanWorker.startOneTimeWorkRequest(context)
    }

    private fun getAppName(packageName: String, androidPackageManager: AndroidPackageManager): String {
        val defaultAppName: String = "Base App"
        return try {
            // Resolves the application info first and passes its package name to
            // getApplicationLabel. Any exception from either step returns the fallback name.
            androidPackageManager.getApplicationInfo(packageName).packageName.let(androidPackageManager::getApplicationLabel)
        } catch (exc: Exception) {
            Log.error(Flow.MDM, RemoteInfectionHandler::class.java, "Could not get app name for package: $packageName", exc)
            defaultAppName
        }
    }

    private fun isPackageInstalled(packageName: String, androidPackageManager: AndroidPackageManager): Boolean {
        // Check if there is a package with the given package name, if not there will be thrown a package manager exception
        return try {
            // The returned info is unused; only whether the call throws matters, and any exception
            // counts as not installed.
            androidPackageManager.getPackageInfoWithActivities(packageName)
            true
        } catch (exception: Exception) {
            Log.debug(Flow.MDM, RemoteInfectionHandler::class.java, "No package found with the given package name.")
            false
        }
    }
}
