/*
 * Converts number data points to and from JSON through a surrogate that holds the value in two
 * optional fields, asInt and asDouble, instead of one typed value. Encoding fills the field that
 * matches the value's variant and leaves the other null. Decoding rebuilds the variant from
 * whichever field is present. All other fields pass through unchanged both ways.
 */
package com.launchdarkly.observability.otlp.json.metrics

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object OtlpJsonNumberDataPointSerializer : KSerializer<OtlpJsonNumberDataPoint> {

    /**
     * Reusing the surrogate's descriptor keeps the reported shape the same as what serialize
     * writes and deserialize reads.
     */
    override val descriptor: SerialDescriptor =
        OtlpJsonNumberDataPointSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: OtlpJsonNumberDataPoint) {
        val surrogate = OtlpJsonNumberDataPointSurrogate(
            attributes = value.attributes,
            startTimeUnixNano = value.startTimeUnixNano,
            timeUnixNano = value.timeUnixNano,
            asInt = (value.value as? OtlpJsonNumberValue.Int)?.value?.let(::JsonStringLong),
            asDouble = (value.value as? OtlpJsonNumberValue.Double)?.value,
            exemplars = value.exemplars,
            flags = value.flags
        )
        encoder.encodeSerializableValue(OtlpJsonNumberDataPointSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): OtlpJsonNumberDataPoint {
        val surrogate = decoder.decodeSerializableValue(OtlpJsonNumberDataPointSurrogate.serializer())
        // A point with neither value set falls back to 0.0
        val number = when {
            // asInt is checked first, so when both fields are set the integer wins: asInt 5 with
            // asDouble 2.5 yields the integer variant holding 5.
            surrogate.asInt != null -> OtlpJsonNumberValue.Int(surrogate.asInt.value)
            surrogate.asDouble != null -> OtlpJsonNumberValue.Double(surrogate.asDouble)
            else -> OtlpJsonNumberValue.Double(0.0)
        }
        return OtlpJsonNumberDataPoint(
            attributes = surrogate.attributes,
            startTimeUnixNano = surrogate.startTimeUnixNano,
            timeUnixNano = surrogate.timeUnixNano,
            value = number,
            exemplars = surrogate.exemplars,
            flags = surrogate.flags
        )
    }
}
