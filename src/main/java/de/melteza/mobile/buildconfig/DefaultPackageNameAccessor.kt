/*
 * Returns the package name of the Context passed to the constructor.
 */
package de.melteza.mobile.buildconfig

import android.content.Context

class DefaultPackageNameAccessor(private val context: Context) : PackageNameAccessor {
    override fun getPackageName(): String = context.packageName
}
