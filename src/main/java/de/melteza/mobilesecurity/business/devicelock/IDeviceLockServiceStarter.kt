package de.melteza.mobilesecurity.business.devicelock

/**
 * Holds the callback type passed to [de.melteza.mobilesecurity.business.devicelock.DeviceLockServiceStarter] when
 * activating the Device Locking Functionality.
 */
interface IDeviceLockServiceStarter {

    /**
     * Marker type with no members; implementations carry nothing the starter calls.
     */
    interface DeviceLockScreenCallback
}
