/*
 * Wraps a Long so that its serializer writes a JSON string instead of a number. The OTLP time and
 * count fields use it.
 */
package com.launchdarkly.observability.otlp.json.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A 64-bit integer that OTLP/JSON writes as a decimal string, such as "1700000000000000000".
 */
@Serializable(with = JsonStringLongSerializer::class)
data class JsonStringLong(val value: Long)

object JsonStringLongSerializer : KSerializer<JsonStringLong> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("JsonStringLong", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: JsonStringLong) {
        // Decimal toString, so -5 becomes "-5". A JSON number above 2^53 read as a double would
        // lose digits, while the string keeps them exact.
        encoder.encodeString(value.value.toString())
    }

    /**
     * toLong throws NumberFormatException on text that is not a decimal Long, including values
     * past Long.MAX_VALUE.
     */
    override fun deserialize(decoder: Decoder): JsonStringLong = JsonStringLong(decoder.decodeString().toLong())
}
