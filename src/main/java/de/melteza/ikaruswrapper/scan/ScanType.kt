/*
 * Gives each scan type a numeric id and finds a type by its id.
 */
package de.melteza.ikaruswrapper.scan

/**
 * Possible types of scans
 */
@Suppress("MemberVisibilityCanBePrivate")
enum class ScanType(val id: Int) {
    APPLICATION_SCAN(0x00000008),
    SYSTEM_SCAN(0x0000000C),
    SIDE_LOAD_SCAN(0x00000002),
    ON_INSTALL_SCAN(0x00000001);

    companion object {
        fun valueById(id: Int): ScanType? {
            // Linear search over the entries; an id that matches no type returns null.
            return entries.firstOrNull { it.id == id }
        }
    }
}
