/*
 * Converts OtlpJsonExemplar to and from JSON through OtlpJsonExemplarSurrogate, which carries the
 * one-of measurement value as two nullable fields, asInt and asDouble. Encoding fills the field
 * that matches the value's subtype and leaves the other null, while decoding rebuilds a single
 * OtlpJsonNumberValue from whichever field is present.
 */
package com.launchdarkly.observability.otlp.json.metrics

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom serializer for OtlpJsonExemplar that manually handles the oneOf value property.
 */
internal object OtlpJsonExemplarSerializer : KSerializer<OtlpJsonExemplar> {
    /**
     * Reusing the surrogate's descriptor makes the declared shape match the fields actually
     * written and read.
     */
    override val descriptor: SerialDescriptor = OtlpJsonExemplarSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: OtlpJsonExemplar) {
        val surrogate = OtlpJsonExemplarSurrogate(
            filteredAttributes = value.filteredAttributes,
            timeUnixNano = value.timeUnixNano,
            asInt = (value.value as? OtlpJsonNumberValue.Int)?.let {
                // Integer values are wrapped in JsonStringLong, the same type used for
                // timeUnixNano.
                JsonStringLong(it.value)
            },
            asDouble = (value.value as? OtlpJsonNumberValue.Double)?.value,
            traceId = value.traceId,
            spanId = value.spanId,
        )
        encoder.encodeSerializableValue(OtlpJsonExemplarSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): OtlpJsonExemplar {
        val surrogate = decoder.decodeSerializableValue(OtlpJsonExemplarSurrogate.serializer())
        return OtlpJsonExemplar(
            filteredAttributes = surrogate.filteredAttributes,
            timeUnixNano = surrogate.timeUnixNano,
            value = when {
                // asInt is checked before asDouble, so input carrying both fields yields an Int
                // value and the double is dropped.
                surrogate.asInt != null -> OtlpJsonNumberValue.Int(surrogate.asInt.value)
                // When neither field is present, the result is Double(0.0) rather than an error.
                surrogate.asDouble != null -> OtlpJsonNumberValue.Double(surrogate.asDouble)
                else -> OtlpJsonNumberValue.Double(0.0) // Default fallback
            },
            traceId = surrogate.traceId,
            spanId = surrogate.spanId,
        )
    }
}
