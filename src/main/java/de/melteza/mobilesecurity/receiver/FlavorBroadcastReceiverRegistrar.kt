/*
 * Supplies the flavor-specific receivers to register; here the list is empty.
 */
package de.melteza.mobilesecurity.receiver

class FlavorBroadcastReceiverRegistrar {

    fun getFlavorBroadcastReceiver(): List<FlavorBroadcastReceiver> = emptyList()
}
