/*
 * Encodes OtlpJsonMetric, whose data is an OtlpJsonMetricData, through OtlpJsonMetricSurrogate, a
 * flat class with one nullable field per data kind. serialize fills the field that matches the
 * data's runtime type. deserialize takes the first non-null field and fails when none is set.
 */
package com.launchdarkly.observability.otlp.json.metrics

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a metric's data under its own key (gauge, sum, histogram, exponentialHistogram or
 * summary) and reads it back from whichever key is present.
 */
object OtlpJsonMetricSerializer : KSerializer<OtlpJsonMetric> {

    /**
     * Taking the surrogate's descriptor makes the serial shape exactly the surrogate's fields.
     */
    override val descriptor: SerialDescriptor = OtlpJsonMetricSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: OtlpJsonMetric) {
        val data = value.data
        // Each as? cast yields null unless data has that type, so a gauge sets only gauge and
        // leaves the other four fields null.
        val surrogate = OtlpJsonMetricSurrogate(
            name = value.name,
            description = value.description,
            unit = value.unit,
            gauge = data as? OtlpJsonGauge,
            sum = data as? OtlpJsonSum,
            histogram = data as? OtlpJsonHistogram,
            exponentialHistogram = data as? OtlpJsonExponentialHistogram,
            summary = data as? OtlpJsonSummary,
        )
        encoder.encodeSerializableValue(OtlpJsonMetricSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): OtlpJsonMetric {
        val surrogate = decoder.decodeSerializableValue(OtlpJsonMetricSurrogate.serializer())
        // When several keys are present, precedence runs gauge, sum, histogram,
        // exponentialHistogram, summary, and the rest are dropped. For example, {"name":"m"}
        // throws "Metric 'm' has no data".
        val data = surrogate.gauge ?: surrogate.sum ?: surrogate.histogram
            ?: surrogate.exponentialHistogram ?: surrogate.summary
            ?: throw SerializationException("Metric '${surrogate.name}' has no data")
        return OtlpJsonMetric(
            name = surrogate.name,
            description = surrogate.description,
            unit = surrogate.unit,
            data = data,
        )
    }
}

/**
 * Its property names are the JSON keys, so renaming one changes the encoded form of every metric.
 */
@Serializable
internal data class OtlpJsonMetricSurrogate(
    val name: String,
    val description: String? = null,
    val unit: String? = null,
    val gauge: OtlpJsonGauge? = null,
    val sum: OtlpJsonSum? = null,
    val histogram: OtlpJsonHistogram? = null,
    val exponentialHistogram: OtlpJsonExponentialHistogram? = null,
    val summary: OtlpJsonSummary? = null,
)
