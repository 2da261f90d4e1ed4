/*
 * Wraps a PackageManager so callers get application and package info, labels, icons, installer and
 * signing data without branching on the Android version themselves. The info lookups go through
 * the two private helpers getApplicationInfo and getPackageInfo. These take an integer flag and
 * wrap it in the typed flag objects on API 33 and up, or pass it directly on older releases.
 * Lookups for unknown packages let the platform's NameNotFoundException propagate, except
 * getInstallerInfo and getSignature, which catch failures and return null.
 */
package de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Build.VERSION_CODES.TIRAMISU

import androidx.annotation.RequiresApi

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class AndroidPackageManager(private val packageManager: PackageManager) {

    fun getApplicationIcon(packageName: String): Drawable {
        return packageManager.getApplicationIcon(packageName)
    }

    fun getApplicationIcon(appInfo: ApplicationInfo): Drawable {
        return packageManager.getApplicationIcon(appInfo)
    }

    fun getApplicationInfo(packageName: String): ApplicationInfo {
       // Flags 0 requests the base ApplicationInfo with no optional sections such as metaData
       // filled in.
       return getApplicationInfo(packageName, 0)
    }

    fun getApplicationInfoWithMetaData(packageName: String): ApplicationInfo {
       return getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    }

    fun getInstalledApplicationsWithMetaData(): MutableList<ApplicationInfo> {
        // API 33 replaced the int flag overloads with ApplicationInfoFlags, which takes a long,
        // hence the toLong conversion; the old overload is kept for earlier releases.
        return if (Build.VERSION.SDK_INT >= TIRAMISU) {
            packageManager.getInstalledApplications(
                PackageManager.ApplicationInfoFlags.of(
                    PackageManager.GET_META_DATA.toLong()
                )
            )
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        }
    }

    /**
     * Throws PackageManager.NameNotFoundException when no package with this name is installed or
     * visible to the app.
     */
    private fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
        return if(Build.VERSION.SDK_INT >= TIRAMISU) {
          packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
        }else {
            @Suppress("DEPRECATION")
            packageManager.getApplicationInfo(packageName, flags)
        }
    }

    fun getApplicationLabel(packageName: String): String {
        // Goes through a flags-0 info lookup, so an unknown package throws before any label is
        // loaded.
        return getApplicationLabel(getApplicationInfo(packageName))
    }

    fun getApplicationLabel(appInfo: ApplicationInfo): String {
        // loadLabel yields a CharSequence that may carry styling; toString flattens it to plain
        // text.
        return appInfo.loadLabel(packageManager).toString()
    }

    fun getPackageInfo(packageName: String): PackageInfo {
        // Flags 0 leaves optional arrays such as activities, permissions and receivers unset in
        // the returned PackageInfo.
        return getPackageInfo(packageName, 0)
    }

    fun getPackageInfoWithActivities(packageName: String): PackageInfo{
        return getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
    }

    fun getPackageInfoWithPermissions(packageName: String): PackageInfo {
        return getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
    }

    @Suppress("DEPRECATION")
    fun getPackageInfoWithMetaData(packageName: String) : PackageInfo {
        return getPackageInfo(packageName, PackageManager.GET_META_DATA)
    }

    @Suppress("DEPRECATION")
    fun getPackageInfoWithReceivers(packageName: String) : PackageInfo {
        return getPackageInfo(packageName, PackageManager.GET_RECEIVERS)
    }

    @Suppress("DEPRECATION")
    private fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
        return if(Build.VERSION.SDK_INT >= TIRAMISU) {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        }else {
            packageManager.getPackageInfo(packageName, flags)
        }
    }

    /**
     * Returns the activities that can handle the given intent, by default the launchable ones
     */
    @Suppress("DEPRECATION")
    fun queryIntentActivities(intent: Intent = ApplicationInfoProvider.LAUNCH_INTENT): MutableList<ResolveInfo> {
        return if (Build.VERSION.SDK_INT >= TIRAMISU) {
            // Flags 0 sets no extra matching options such as MATCH_DEFAULT_ONLY; an empty list
            // means no activity matched the intent.
            packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(0))
        } else {
            packageManager.queryIntentActivities(intent, 0)
        }
    }

    fun getInstallerInfo(packageName: String): String? {
        // Any exception, such as one for an unknown package name, is swallowed and becomes null,
        // so callers cannot tell a failure from an app with no recorded installer.
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30 the installer comes from InstallSourceInfo, which replaced the
                // deprecated getInstallerPackageName.
                packageManager.getInstallSourceInfo(packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(packageName)
            }
        } catch (e: Exception) {
            // installer unknown, fall through to null
        }
        return null
    }


    /**
     * Uses Flag GET_SIGNATURES or GET_SIGNING_CERTIFICATES (API level 28+) of PackageManager
     * Version dependent the signature or signing certificate ist returned
     *
     * @param packageName String packageName
     * @return Array of Signature
     */
    fun getSignature(packageName: String): Array<Signature>? {
        return try {
            // On API 28 and up the certificate history is preferred; if it is null but SigningInfo
            // exists, the current APK signers are used, and a missing SigningInfo gives null.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                    val signingInfo: SigningInfo?
                        = getSigningInfo(packageName)
                    when {
                        signingInfo != null && signingInfo.signingCertificateHistory != null ->
                            signingInfo.signingCertificateHistory
                        signingInfo != null -> signingInfo.apkContentsSigners
                        else -> null
                    }
                }
                else -> {
                    @Suppress("DEPRECATION")
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                }
            }
        } catch (e: Exception) {
            // Failures, including an unknown package, are logged under the APP_CONTROL flow and
            // reported as null.
            Log.error( Flow.APP_CONTROL, AndroidPackageManager::class.java, "Unable to get app signature", e)
            return null
        }
    }

    /**
     * Uses Flag GET_SIGNING_CERTIFICATES of PackageManager
     *
     * @param packageName String packageName
     * @return SigningInfo?
     */
    @RequiresApi(Build.VERSION_CODES.P) // GET_SIGNING_CERTIFICATES works for APIs 28+
    private fun getSigningInfo(packageName: String): SigningInfo? {
        // Both branches request GET_SIGNING_CERTIFICATES and return a PackageInfo, and signingInfo
        // is read from whichever one ran.
        return if (Build.VERSION.SDK_INT >= TIRAMISU) {
            packageManager.getPackageInfo(packageName,
                PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong()))
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        }.signingInfo
    }
}
