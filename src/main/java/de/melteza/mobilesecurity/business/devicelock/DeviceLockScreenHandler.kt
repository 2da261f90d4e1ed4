/*
 * Activating the device lock screen does nothing here except write one debug log entry under the
 * core log flow; no screen is shown.
 */
package de.melteza.mobilesecurity.business.devicelock

import android.content.Context

import de.melteza.mobile.buildconfig.PackageNameAccessor
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class DeviceLockScreenHandler(private val context: Context, packageNameAccessor: PackageNameAccessor) {

    fun activateDeviceLockScreen() {
        Log.debug(Flow.CORE, DeviceLockScreenHandler::class.java, "Not implemented in this flavor!")
    }
}
