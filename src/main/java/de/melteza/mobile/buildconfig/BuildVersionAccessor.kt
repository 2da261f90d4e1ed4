/*
 * Supplies an int build version code to callers through one read-only property.
 */
package de.melteza.mobile.buildconfig

interface BuildVersionAccessor {
    val buildVersionCode: Int
}
