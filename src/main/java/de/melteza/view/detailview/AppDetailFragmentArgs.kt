/*
 * Holds the navigation argument for the app detail screen, which is a nullable package name, and
 * rebuilds it from a Bundle. Equality and hashing compare only that name.
 */
package de.melteza.view.detailview

import android.os.Bundle
import androidx.navigation.NavArgs

class AppDetailFragmentArgs(val packageName: String?) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppDetailFragmentArgs) return false
        return packageName == other.packageName
    }

    override fun hashCode(): Int = packageName?.hashCode() ?: 0

    override fun toString(): String = "AppDetailFragmentArgs(packageName=$packageName)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppDetailFragmentArgs {
            bundle.classLoader = AppDetailFragmentArgs::class.java.classLoader
            // The key must exist, but its value may be null, which yields a null packageName.
            if (!bundle.containsKey("packageName")) {
                throw IllegalArgumentException("Required argument \"packageName\" is missing and does not have an android:defaultValue")
            }
            return AppDetailFragmentArgs(bundle.getString("packageName"))
        }
    }
}
