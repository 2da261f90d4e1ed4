package de.melteza.mobilesecurity.business.devicelock

import android.content.Context

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

/**
 * Class that is responsible for starting the activity responsible for device locking.
 */
class DeviceLockServiceStarter(private val context: Context) {

    /**
     * Only logs a debug message; the callback is never invoked, so callers must not wait on it.
     */
    fun startDeviceLockActivity(callback: IDeviceLockServiceStarter.DeviceLockScreenCallback?) {
        Log.debug(Flow.CORE, DeviceLockServiceStarter::class.java, "Not implemented in this flavor!")
    }

}
