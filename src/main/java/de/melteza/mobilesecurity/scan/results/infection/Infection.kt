/*
 * Base type for one detection. Room stores it, with columns named by @ColumnInfo and path as the
 * primary key, and Android components pass it around as a Parcelable. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so adding or reordering a field means
 * changing both. Subclasses define how the detected item is named, drawn, checked for existence
 * and deleted. equals decides which entry a list removal in ScanResultInteractor matches.
 */
package de.melteza.mobilesecurity.scan.results.infection

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import de.melteza.ikaruswrapper.scan.ScanType

abstract class Infection : Parcelable {

    companion object {
        private const val INFECTION_PATH_DEFAULT_VALUE = "INFECTION_DETECTION_NAME_DEFAULT_VALUE"
        private const val INFECTION_DETECTION_NAME_DEFAULT_VALUE = "INFECTION_DETECTION_NAME_DEFAULT_VALUE"
        private const val INFECTION_CATEGORY_DEFAULT_VALUE = "INFECTION_DETECTION_NAME_DEFAULT_VALUE"
    }

    @JvmField
    @ColumnInfo(name = "detection_name")
    val detectionName: String

    @JvmField
    @ColumnInfo(name = "detection_name_hash")
    val detectionNameHash: String

    /**
     * As the primary key, path allows one row per path in each table.
     */
    @JvmField
    @PrimaryKey
    @ColumnInfo(name = "path")
    val path: String

    @JvmField
    @ColumnInfo(name = "category")
    val category: String?

    @ColumnInfo(name = "malware")
    val isMalware: Boolean

    /**
     * The flags and scan data from here on are mutable, unlike the detection data above.
     */
    @ColumnInfo(name = "is_ignored")
    var isIgnored: Boolean

    @ColumnInfo(name = "is_shown_to_user")
    var isShownToUser: Boolean

    /**
     * Stored as an integer through ScanTypeConverter.
     */
    @ColumnInfo(name = "detected_by")
    @TypeConverters(ScanTypeConverter::class)
    var scanType: ScanType?

    @JvmField
    @ColumnInfo(name = "first_found")
    var firstFound: Long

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
    ) {
        this.detectionName = detectionName
        this.detectionNameHash = detectionNameHash
        this.path = path
        this.category = category
        this.isMalware = isMalware
        this.isIgnored = isIgnored
        this.isShownToUser = isShownToUser
        this.scanType = scanType
        this.firstFound = firstFound
    }

    constructor(parcel: Parcel) {
        detectionName = parcel.readString().toString()
        detectionNameHash = parcel.readString().toString()
        // A null path becomes an empty string, so the non-null primary key always has a value.
        path = parcel.readString() ?: ""
        category = parcel.readString()
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        isMalware = parcel.readByte() != 0.toByte()
        isIgnored = parcel.readByte() != 0.toByte()
        isShownToUser = parcel.readByte() != 0.toByte()
        // scan type cannot be null
        scanType = ScanTypeConverter.toScanType(parcel.readInt())
        firstFound = parcel.readLong()
    }

    /**
     * Returns a human readable string representation of the detection.
     * In case [detectionNameHash] is `null` or empty, the result of this function equals
     * [detectionName].
     */
    fun getDetection(): String {
        // Example: detectionName "D" with detectionNameHash "H" gives "D (H)"; with an empty hash
        // it gives "D".
        return if (detectionNameHash.isNullOrEmpty()) detectionName else "$detectionName ($detectionNameHash)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(detectionName)
        dest.writeString(detectionNameHash)
        dest.writeString(path)
        dest.writeString(category)
        dest.writeByte((if (isMalware) 1 else 0).toByte())
        dest.writeByte((if (isIgnored) 1 else 0).toByte())
        dest.writeByte((if (isShownToUser) 1 else 0).toByte())
        // A null scanType is written as APPLICATION_SCAN, so a round trip never gives back null.
        dest.writeInt(ScanTypeConverter.toInt(scanType ?: ScanType.APPLICATION_SCAN))
        dest.writeLong(firstFound)
    }

    override fun describeContents() = 0

    /**
     * Returns the name of this infection to be shown to the user.
     */
    abstract fun getName(context: Context): String

    abstract fun exists(context: Context?): Boolean

    abstract fun getIcon(context: Context): Drawable?

    abstract fun delete(context: Context?): Boolean

    /**
     * Equality needs the same runtime class, so an AppInfection and a FileInfection with the same
     * path are not equal; isShownToUser, scanType and firstFound are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (this.javaClass != other.javaClass) {
            return false
        }
        if (!Infection::class.java.isAssignableFrom(other.javaClass)) {
            return false
        }
        val infection = other as Infection
        return (path == infection.path)
                && (detectionNameHash == infection.detectionNameHash)
                && (detectionName == infection.detectionName)
                && (category == infection.category)
                && (isMalware == infection.isMalware)
    }

    /**
     * Example: for path hash h, an empty detectionNameHash, detectionName "ab", no category and
     * not malware, the result is ((((159 + h) * 53 + 0) * 53 + 2) * 53 + 0) * 53 + 0, with Int
     * overflow wrapping.
     */
    override fun hashCode(): Int {
        // Only string lengths of the text fields feed the hash, so different names of equal length
        // collide; like equals, the hash does not use isIgnored.
        return ((((159 + path.hashCode()) * 53 +
                (detectionNameHash?.length ?: 0)) * 53 +
                (detectionName?.length ?: 0)) * 53 +
                (category?.length ?: 0)) * 53 +
                (if (isMalware) 1 else 0)
    }
}
