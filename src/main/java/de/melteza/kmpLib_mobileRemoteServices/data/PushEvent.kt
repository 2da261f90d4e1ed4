/*
 * Maps push action codes, carried as numeric strings, to enum constants, with a companion lookup
 * that turns a received code back into its constant.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

enum class PushEvent(val value: String) {
    LOAD("0"),
    LOCATE("1"),
    WIPE("2"),
    ALARM("3"),
    MUTE("4"),
    LOCK("5"),
    SET_PASSWORD("6"),
    LOCATE_FINE("7"),
    SCAN_APPLICATION("8"),
    APP_PASSWORD_RESET("9"),
    SCAN_SYSTEM("10"),
    SYNC_SETTINGS("11"),
    DISCONNECT("12"),
    HEART_BEAT("13"),
    HEADPHONE("14"),
    SIM_CARD("15"),
    LOW_BATTERY("16"),
    DELETE_FILE("50"),
    UNINSTALL_APP("51"),
    WAKE_UP("52");

    companion object {
        @JvmStatic
        fun getPushEvent(actionName: String): PushEvent? {
            // Compares whole strings, so "5" gives LOCK, while "05" or an unlisted "17" returns
            // null.
            return entries.firstOrNull {  it.value == actionName }
        }
    }



}
