/*
 * Converts BigInteger values to and from JSON: encoding always writes the decimal digits as a JSON
 * string, and decoding accepts either a quoted string or a bare JSON number.
 */
package de.melteza.ikaruswrapper.json

import java.math.BigInteger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

object BigIntegerSerializer: KSerializer<BigInteger> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BigInteger", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: BigInteger) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): BigInteger {
        // Only a JsonDecoder gives access to the raw element, which is needed to tell quoted from
        // unquoted values.
        val jsonInput = decoder as? JsonDecoder ?: throw IllegalStateException("Can only deserialize from JSON")
        val jsonElement = jsonInput.decodeJsonElement()
        return when {
            jsonElement is JsonPrimitive && jsonElement.isString -> BigInteger(jsonElement.content)
            // Unquoted numbers that fit a Long go through longOrNull; larger ones such as
            // 99999999999999999999 fall back to parsing the literal text.
            jsonElement is JsonPrimitive -> jsonElement.longOrNull?.let { BigInteger(it.toString()) } ?: BigInteger(jsonElement.content)
            else -> throw IllegalStateException("Unexpected JSON element: $jsonElement")
        }
    }
}
