/*
 * Holds one slot index and the card identifier read for it.
 */
package de.melteza.antitheft.systemprotection.simcardprotection

data class SimSlotStatus(
    val slotId: Int,
    val simId: String?,
)
