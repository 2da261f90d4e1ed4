/*
 * Reads the build version code from Build.VERSION.SDK_INT on every property access.
 */
package de.melteza.mobile.buildconfig

import android.os.Build

class DefaultBuildVersionAccessor : BuildVersionAccessor {
    override val buildVersionCode: Int
        get() = Build.VERSION.SDK_INT
}
