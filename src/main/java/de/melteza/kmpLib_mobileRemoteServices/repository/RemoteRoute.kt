/*
 * Maps each remote service endpoint to its relative path, which is readable only through toString
 * because the field is private.
 */
package de.melteza.kmpLib_mobileRemoteServices.repository

/**
 * Enum class representing different routes for remote services.
 *
 * @property route The string representation of the route.
 */
enum class RemoteRoute(private val route: String) {
    /**
     * Only the two registration routes sit at the root; every other path is under /client.
     */
    REGISTER("/register"),
    REGISTER_LICENSE("/registerByLicense"),
    DEVICE_INFO("/client/deviceInfo"),
    SETTINGS("/client/settings"),
    APP_LIST("/client/appList"),
    WAKE_UP("/client/wakeup"),
    SCAN_REPORT("/client/scanReport"),
    WIPE_REPORT("/client/report/wipe"),
    LOCK_REPORT("/client/report/lock"),
    LOCATE_REPORT("/client/report/location"),
    SIM_CARD_REPORT("/client/report/simcardchanged"),
    PHISHING_SITE_REPORT("/client/report/phishingsiteblocked"),
    MISSING_PERMISSIONS_REPORT("/client/report/missingpermissions"),
    LOCATE_ON_LOW_BATTERY_REPORT("/client/report/lowbattery"),
    ALARM_REPORT("/client/report/alarm"),
    UNREGISTER("/client/unregister");

    /**
     * Interpolating a constant into a string gives its path, such as /register, not its name.
     */
    override fun toString() = route
}
