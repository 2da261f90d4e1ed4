package de.melteza.mobilesecurity.scan.results.infection

import androidx.room.TypeConverter

import de.melteza.ikaruswrapper.scan.ScanType

/**
 * Room can not handle [ScanType] when querying [Infection] objects,
 * so this converter maps the enum constants to integers.
 */
object ScanTypeConverter {

    @TypeConverter
    fun toInt(scanType: ScanType): Int {
        return scanType.id
    }

    @TypeConverter
    fun toScanType(id: Int): ScanType {
        // Ids with no matching constant map to APPLICATION_SCAN instead of failing.
        return ScanType.valueById(id) ?: ScanType.APPLICATION_SCAN
    }
}
