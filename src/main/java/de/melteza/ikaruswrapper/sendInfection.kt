/*
 * Forwards one infection to the result channel, suspending until the channel accepts it.
 */
package de.melteza.ikaruswrapper

import de.melteza.ikaruswrapper.scan.IkarusInfection

import kotlinx.coroutines.channels.SendChannel

internal suspend fun sendInfection(
    channel: SendChannel<IkarusInfection>,
    infection: IkarusInfection
) {
    channel.send(infection)
}
