package de.melteza.antitheft.systemprotection.simcardprotection

/**
 * State of the sim cards as read from the telephony services.
 */
data class SimStatus(
    val canBeRead: Boolean,
    val slotCount: Int,
    val slots: List<SimSlotStatus>,
) {
    /**
     * Looks up by the stored slot index, not list position; null for an empty slot.
     */
    fun getSlot(slotId: Int): SimSlotStatus? {
        return slots.find { it.slotId == slotId }
    }
}
