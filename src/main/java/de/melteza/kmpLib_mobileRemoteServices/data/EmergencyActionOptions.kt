/*
 * Serializable holder of four nullable flags for the alarm, locate, lock and wipe emergency
 * actions.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class EmergencyActionOptions (
    val alarmEnabled : Boolean?,
    val locateEnabled : Boolean?,
    val lockEnabled : Boolean?,
    val wipeEnabled : Boolean?,
)
