package de.melteza.ikaruswrapper.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Why an item was whitelisted (the engine's "neg_type"): not at all, by its hash or by its signing
 * certificate.
 */
enum class WhitelistType(val id: Int) {
    NONE(0),
    HASH(1),
    CERTIFICATE(2);

    companion object {
        /**
         * Any id outside 0..2 decodes as NONE, so an unexpected neg_type reads as not whitelisted.
         */
        fun valueById(id: Int): WhitelistType = entries.firstOrNull { it.id == id } ?: NONE
    }
}

/**
 * Encodes the numeric id and not the enum name, e.g. CERTIFICATE is written as 2.
 */
object WhitelistTypeSerializer : KSerializer<WhitelistType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("WhitelistType", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: WhitelistType) = encoder.encodeInt(value.id)

    override fun deserialize(decoder: Decoder): WhitelistType = WhitelistType.valueById(decoder.decodeInt())
}
