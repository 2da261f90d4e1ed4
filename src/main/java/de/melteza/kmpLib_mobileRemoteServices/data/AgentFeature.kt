/*
 * Named agent features; their declaration order fixes each constant's ordinal.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

enum class AgentFeature {
    NOTIFICATION, SCAN, ALARM, LOCATE, LOCK, WIPE,
    SIM_CHANGE, LOCATE_ON_SIM_CHANGE, ALARM_ON_SIM_CHANGE,
    ALLOW_LIST,
    WEB_PROTECTION,
    SUGGEST_WIFI,
    LOW_BATTERY
}
