package de.melteza.mobilesecurity.extension

import java.util.Locale

/**
 * A byte count as people read it, in the largest unit that keeps the number at 1 or above,
 * e.g. 512 -> "512 B", 1536 -> "1.5 KB", 3_500_000 -> "3.3 MB".
 */
fun Long.getDeclarativeFileSize(): String {
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    var size = this.toDouble()
    var unit = 0
    // Stops at TB, so 2^50 bytes gives "1024.0 TB". Negative values are never divided, so -2048
    // gives "-2048 B".
    while (size >= 1024 && unit < units.size - 1) {
        size /= 1024
        unit++
    }
    // Bytes print the Long itself, without decimals. Locale.US keeps the decimal point a dot.
    return if (unit == 0) "$this ${units[0]}" else String.format(Locale.US, "%.1f %s", size, units[unit])
}
