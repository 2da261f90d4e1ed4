/*
 * Checks which permissions each agent feature lacks and reports the result to the remote server as
 * background work. doWork builds the permission groups for all features with PermissionGroupMapper
 * and runs them through RemotePermissionGroupChecker. It then logs the outcome and sends a
 * MissingPermissionReportRequest through RemoteServiceHandler. The helpers are lazy, so they are
 * created only when doWork first uses them. The companion method schedules the worker as a single
 * unique one-shot job after a short delay.
 */
package de.melteza.mobilesecurity.mdm.worker

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import de.melteza.kmpLib_mobileRemoteServices.repository.getPlatformHttpEngine
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.kmpLib_mobileRemoteServices.request.MissingPermissionReportRequest
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.controller.helper.BatteryOptimisationChecker
import de.melteza.mobile.alib_permissions.controller.helper.OverdrawPermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.PermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.UsageStatsPermissionChecker
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.flavor.Flavor
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.mdm.permissionchecker.PermissionGroupMapper
import de.melteza.mobilesecurity.mdm.permissionchecker.RemotePermissionGroupChecker
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler
import de.melteza.webprotection.AccessibilityChecker

import java.util.concurrent.TimeUnit

class RemotePermissionCheckWorker(
    private val context: Context,
    workerParams: WorkerParameters
) :
    Worker(context, workerParams) {
    private val remotePreferences by lazy { RemotePreferences(context) }
    private val remoteRepository by lazy { RemoteRepository(remotePreferences.getActiveRemoteServerUrl(), getPlatformHttpEngine()) }
    private val remotePermissionGroupChecker by lazy {
        RemotePermissionGroupChecker(
            PermissionChecker(),
            UsageStatsPermissionChecker(),
            PermissionHandler(),
            OverdrawPermissionChecker(context),
            AccessibilityChecker(),
            BatteryOptimisationChecker(context),
            context
        )
    }

    private val securePreferences by lazy { SecurePreferences.getInstance(context) }

    /**
     * The report is built and sent even when the missing list is empty, so the server also learns
     * when nothing is missing.
     */
    override fun doWork(): Result {
        val businessPermissionGroups = PermissionGroupMapper.permissionGroupsForAllFeatures(
            DefaultBuildVersionAccessor(),
            Flavor.ofString("download")
        )
        val missingPermissionGroups =
            remotePermissionGroupChecker.checkForFeaturesWithMissingPermissions(
                businessPermissionGroups
            )
        Log.debug(
            Flow.MDM,
            RemotePermissionCheckWorker::class.java,
            "Found following missing permissions: ${missingPermissionGroups.toString()}"
        )
        val report = MissingPermissionReportRequest(missingPermissionGroups)
        // A new handler is built on each run, and it shares the lazily created repository and
        // secure preferences.
        val serviceHandler = RemoteServiceHandler(remoteRepository, securePreferences)
        serviceHandler.sendMissingPermissionReport(report)
        // Success is returned once the send call returns, so WorkManager does not retry this run.
        return Result.success()
    }

    companion object {
        fun startOneTimePermissionCheckWorker(context: Context) {
            val remotePreferences = RemotePreferences(context = context)
            val constraints = Constraints.Builder()
            // In business builds the two sync flags are applied in order, and the later call wins.
            // With both on, any connection suffices; with only Wi-Fi on, an unmetered network is
            // required; with neither on, there is no network requirement at all.
            if (FlavorDecider.isBusiness("download")) {
                if (remotePreferences.isMdmSyncWifiEnabled()) {
                    constraints.setRequiredNetworkType(NetworkType.UNMETERED)
                }
                if (remotePreferences.isMDMSyncMobileDataEnabled()) {
                    constraints.setRequiredNetworkType(NetworkType.CONNECTED)
                }
            } else {
                constraints.setRequiredNetworkType(NetworkType.CONNECTED)
            }
            // The 30-second delay combined with REPLACE means that a burst of calls yields one
            // check, run 30 seconds after the last call.
            val workRequest = OneTimeWorkRequest.Builder(RemotePermissionCheckWorker::class.java)
                .setConstraints(constraints.build())
                .setInitialDelay(30, TimeUnit.SECONDS)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(
                "PERMISSION_CHECK_WORKER_TAG_SINGLE",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
    }
}
