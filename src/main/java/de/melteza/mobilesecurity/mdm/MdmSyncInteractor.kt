/*
 * Lists launchable apps for MDM sync, with each app's icon shrunk into a small Base64 PNG. It logs
 * how many system apps it found and how many other apps came from each installer. All apps, system
 * ones included, are returned.
 */
package de.melteza.mobilesecurity.mdm

import android.graphics.Bitmap

import androidx.core.graphics.drawable.toBitmap

import de.melteza.kmpLib_mobileRemoteServices.data.App
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroup
import de.melteza.mobile.crypto.Base64
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.packagemanager.PackageInteractor

import java.io.ByteArrayOutputStream

class MdmSyncInteractor(
    private val packageInteractor: PackageInteractor,
) {
    fun getInstalledAppList(): List<App> {
        val installedApps = packageInteractor.getAllLaunchableActivities().map {
            val bm = it.iconResource.toBitmap()
            // Scaled to exactly 50x50 without filtering, whatever the original size or aspect
            // ratio.
            val resized = Bitmap.createScaledBitmap(bm, 50, 50, false)
            val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 50 has no effect.
            resized.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream)
            App(
                name = it.appName,
                pngIcon = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2),
                identifier = it.packageName,
                isSystemApp = it.permissions.contains(PermissionGroup.SYSTEM_APP),
                installerPackage = it.installerPackage,
            )
        }

        // Counts only apps whose flag is exactly true.
        val systemAppCount = installedApps.count { it.isSystemApp == true }
        // Groups the non-system apps by installer, and apps with a null installer form their own
        // group. This grouping only feeds the log lines below.
        val appsBySource = installedApps
            .filter { it.isSystemApp == false }
            .groupBy { it.installerPackage }
            .toList()

        Log.info(Flow.MDM, MdmSyncInteractor::class.java, "Got $systemAppCount system apps")
        appsBySource.forEach {
            Log.info(Flow.MDM, MdmSyncInteractor::class.java, "Got ${it.second.size} apps from installer ${it.first}")
        }
        return installedApps
    }
}
