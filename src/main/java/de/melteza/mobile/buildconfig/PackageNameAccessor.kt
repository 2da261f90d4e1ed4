/*
 * Supplies a package name String through a single getter method.
 */
package de.melteza.mobile.buildconfig

interface PackageNameAccessor {
    fun getPackageName() : String
}
