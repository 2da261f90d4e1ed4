/*
 * Represents a detection in an installed app, identified by the path of its apk. Each method maps
 * that path to installed package info through AndroidPackageManager, so the name, package name,
 * icon, existence check and deletion all depend on the package still being installed. Each has a
 * fallback for when it is not. Parcel data is written and read by Infection.
 */
package de.melteza.mobilesecurity.scan.results.infection

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.room.Entity

import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobilesecurity.util.AndroidPackageManager
import de.melteza.mobilesecurity2.R

@Entity(tableName="app_infection")
class AppInfection : Infection {

    constructor(
        detectionName: String,
        detectionNameHash: String,
        path: String,
        category: String?,
        isMalware: Boolean,
        isIgnored: Boolean,
        isShownToUser: Boolean,
        scanType: ScanType,
        firstFound: Long
    ) : super(detectionName, detectionNameHash, path, category, isMalware,
        isIgnored, isShownToUser, scanType, firstFound)

    private constructor(parcel: Parcel) : super(parcel)

    override fun getName(context: Context): String {

        val androidPackageManager = AndroidPackageManager(context.packageManager)
        val installedPackageInfo = androidPackageManager.getInstalledPackageInfoFromPath(path)
        // The apk always has the same file name so if you can not get the app name it is unnecessary to see the file name
        val name = if (installedPackageInfo != null) "${androidPackageManager.getApplicationLabel(installedPackageInfo.packageName)}"
        else BASE_APK_NAME
        return if (!TextUtils.isEmpty(name)) name else BASE_APK_NAME
    }

    fun getPackageName(context: Context): String {
        val androidPackageManager = AndroidPackageManager(context.packageManager)
        val installedPackageInfo = androidPackageManager.getInstalledPackageInfoFromPath(path)
            ?: return ""
        return installedPackageInfo.packageName
    }

    /**
     * An app counts as present only while some installed package matches its path.
     */
    override fun exists(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val androidPackageManager = AndroidPackageManager(context.packageManager)
        return androidPackageManager.getInstalledPackageInfoFromPath(path) != null
    }

    override fun getIcon(context: Context): Drawable? {

        val androidPackageManager = AndroidPackageManager(context.packageManager)
        val installedPackageInfo = androidPackageManager.getInstalledPackageInfoFromPath(path)
        if (installedPackageInfo != null) {
            androidPackageManager.getAppIcon(installedPackageInfo.packageName)?.let { return it }
        }

        // Fallback icon when the package is gone or has no icon.
        return ContextCompat.getDrawable(context, R.drawable.ic_file_infection)
    }

    override fun delete(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val packageManager = AndroidPackageManager(context.packageManager)
        val installedPackageInfo = packageManager.getInstalledPackageInfoFromPath(path)
        if (installedPackageInfo != null) {
            val packageUri: Uri = Uri.parse("package:${installedPackageInfo.packageName}")
            val intent = Intent(Intent.ACTION_DELETE, packageUri)
            // FLAG_ACTIVITY_NEW_TASK lets the uninstall screen start from a Context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // True means only that the system uninstall prompt was launched, not that the app was
            // removed; ScanResultInteractor checks exists() later to find out.
            return true
        }
        return false
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion as CREATOR to rebuild parcels; it delegates to the private
     * constructor, which reads the fields Infection wrote.
     */
    companion object CREATOR : Parcelable.Creator<AppInfection> {
        const val BASE_APK_NAME = "base.apk"

        override fun createFromParcel(parcel: Parcel): AppInfection {
            return AppInfection(parcel)
        }

        override fun newArray(size: Int): Array<AppInfection?> {
            return arrayOfNulls(size)
        }
    }
}
