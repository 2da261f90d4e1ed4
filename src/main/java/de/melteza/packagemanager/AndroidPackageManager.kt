/*
 * Wraps Android's PackageManager and picks the right overload per platform level. On API 33 and
 * higher, the private getApplicationInfo and getPackageInfo helpers wrap int flags in the flags
 * objects; below that, they use the deprecated int overloads. The public methods each fix one flag
 * for a purpose, such as meta data, permissions, receivers, activities or none. Lookup failures
 * such as an unknown package propagate to the caller, except in getSignature, which logs them and
 * returns null. queryIntentActivities defaults to the launcher intent defined in
 * ApplicationInfoProvider.
 */
package de.melteza.packagemanager

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.RequiresApi
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

/**
 * Wrapper which relies on the android [PackageManager] for implementation.
 */
class AndroidPackageManager(private val packageManager: PackageManager) {

    fun getApplicationIcon(packageName: String): Drawable {
        return packageManager.getApplicationIcon(packageName)
    }

    fun getApplicationIcon(appInfo: ApplicationInfo): Drawable {
        return packageManager.getApplicationIcon(appInfo)
    }

    @Suppress("DEPRECATION")
    private fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
        // Both branches pass the same flag bits; on API 33 and higher the Int is widened to Long
        // for ApplicationInfoFlags.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
        } else {
            packageManager.getApplicationInfo(packageName, flags)
        }
    }

    @Suppress("DEPRECATION")
    private fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            packageManager.getPackageInfo(packageName, flags)
        }
    }

    fun getApplicationInfoWithMetaData(packageName: String): ApplicationInfo {
        return getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    }

    fun getPackageInfoWithMetaData(packageName: String): PackageInfo {
        return getPackageInfo(packageName, PackageManager.GET_META_DATA)
    }

    /**
     * Looks the package up with no extra flags and then loads its label, so an unknown package
     * name throws before any label is read.
     */
    fun getApplicationLabel(packageName: String): String {
        return getApplicationLabel(getApplicationInfo(packageName))
    }

    fun getApplicationLabel(appInfo: ApplicationInfo): String {
        // loadLabel yields a CharSequence; it is converted to a plain String here.
        return appInfo.loadLabel(packageManager).toString()
    }

    fun getPackageInfoWithPermissions(packageName: String): PackageInfo {
        return getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
    }

    fun getPackageInfoWithReceivers(packageName: String): PackageInfo {
        return getPackageInfo(packageName, PackageManager.GET_RECEIVERS)
    }

    @Suppress("DEPRECATION")
    fun queryIntentActivities(intent: Intent = ApplicationInfoProvider.LAUNCH_INTENT): List<ResolveInfo> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(0))
        } else {
            packageManager.queryIntentActivities(intent, 0)
        }
    }

    fun getPackageInfoWithActivities(packageName: String): PackageInfo {
        return getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
    }
    /**
     * Any exception, including an unknown package, is logged under the APP_CONTROL flow and turned
     * into null, so callers must handle a null array.
     */
    fun getSignature(packageName: String): Array<Signature>? {
        var signatureArray: Array<Signature>?
        try {
            // Signatures are deprecated and signing information should be used instead.
            // SigningInfo was only introduced with Android P (API-Level 28)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signingInfo = getSigningInfo(packageName)
                // The signing certificate history is preferred; when it is null, the current APK
                // content signers are used instead, and a null SigningInfo gives null.
                signatureArray = if (signingInfo != null && signingInfo.signingCertificateHistory != null) {
                    signingInfo.signingCertificateHistory
                } else {
                    @Suppress("DEPRECATION")
                    signingInfo?.apkContentsSigners
                }
            } else {
                // Below Android P, only the deprecated GET_SIGNATURES flag is available.
                @Suppress("DEPRECATION")
                signatureArray = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            }
        } catch (exception: Exception) {
            Log.error(Flow.APP_CONTROL, javaClass, "Unable to get app signature", exception)
            signatureArray = null
        }
        return signatureArray
    }

    @RequiresApi(Build.VERSION_CODES.P)
    @Suppress("DEPRECATION")
    private fun getSigningInfo(packageName: String): SigningInfo? {
        val packageInfo: PackageInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong()))
        } else {
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        }
        // The PackageInfo is declared nullable, so a missing signingInfo yields null rather than
        // throwing.
        return packageInfo?.signingInfo
    }

    /**
     * Flags 0 request only the basic package fields, without components, permissions or meta data.
     */
    fun getPackageInfo(packageName: String): PackageInfo {
        return getPackageInfo(packageName, 0)
    }

    fun getApplicationInfo(packageName: String): ApplicationInfo {
        return getApplicationInfo(packageName, 0)
    }

    @Suppress("DEPRECATION")
    fun resolveActivity(intent: Intent): ResolveInfo? {
        // Returns null when no activity matches the intent; flags are 0 on both paths.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(0))
        } else {
            packageManager.resolveActivity(intent, 0)
        }
    }

}
