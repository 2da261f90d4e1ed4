package de.melteza.ikaruswrapper.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Verdict of one scanned item; [statusName] is the engine's "status" value and the category stored
 * with an infection.
 */
enum class VerdictStatus(val statusName: String) {
    CLEAN("clean"),
    INFECTED("infected"),
    ADWARE("adware"),
    UNKNOWN("unknown");

    companion object {
        /**
         * Any status name outside this list, including an empty one, maps to UNKNOWN instead of
         * failing, so an unexpected status still decodes.
         */
        fun valueByName(name: String): VerdictStatus = entries.firstOrNull { it.statusName == name } ?: UNKNOWN
    }
}

/**
 * Reads the status name; a name the app does not know becomes [VerdictStatus.UNKNOWN].
 */
object VerdictStatusSerializer : KSerializer<VerdictStatus> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("VerdictStatus", PrimitiveKind.STRING)

    /**
     * Writes statusName, so UNKNOWN is written as "unknown" and not as the name that was read.
     */
    override fun serialize(encoder: Encoder, value: VerdictStatus) = encoder.encodeString(value.statusName)

    /**
     * Decoding never throws for an unlisted name. It falls back through valueByName.
     */
    override fun deserialize(decoder: Decoder): VerdictStatus = VerdictStatus.valueByName(decoder.decodeString())
}
