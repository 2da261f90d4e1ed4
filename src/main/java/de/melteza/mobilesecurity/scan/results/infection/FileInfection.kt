/*
 * Represents a detection in a plain file at path. The existence check and deletion go straight to
 * java.io.File, and the display name is the last path segment.
 */
package de.melteza.mobilesecurity.scan.results.infection

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.ContextCompat
import androidx.room.Entity

import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobilesecurity2.R

import java.io.File

@Entity(tableName="file_infection")
class FileInfection : Infection {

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
        // Example: "/sdcard/dl/x.bin" gives "x.bin"; a path with no '/' gives lastIndexOf -1, so
        // substring(0) returns the whole path.
        return path.let {
            if (it.isNotEmpty()) {
                return it.substring(it.lastIndexOf('/') + 1)
            } else {
                return ""
            }
        }
    }

    /**
     * The context is ignored, so this works even when it is null.
     */
    override fun exists(context: Context?): Boolean {
        val file = File(path)
        return file.exists()
    }

    override fun getIcon(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.ic_scan_file_infection)
    }

    /**
     * File.delete returns false when the file could not be removed, for example if it no longer
     * exists.
     */
    override fun delete(context: Context?): Boolean = File(path).delete()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel creator that rebuilds a FileInfection through the private constructor.
     */
    companion object CREATOR : Parcelable.Creator<FileInfection> {
        const val TYPE = "FILE_INFECTION"

        override fun createFromParcel(parcel: Parcel): FileInfection {
            return FileInfection(parcel)
        }

        override fun newArray(size: Int): Array<FileInfection?> {
            return arrayOfNulls(size)
        }
    }
}
