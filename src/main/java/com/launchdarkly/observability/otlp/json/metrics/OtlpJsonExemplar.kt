package com.launchdarkly.observability.otlp.json.metrics

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import com.launchdarkly.observability.otlp.json.common.OtlpJsonKeyValue
import kotlinx.serialization.Serializable

/**
 * Exemplar represents a single measurement captured with a single source of truth to correlate telemetry signals.
 *
 * @property filteredAttributes Filtered attributes from the measurement context that are not stored with metric but are still useful as a debugging context.
 * @property timeUnixNano Time of the measurement. (JSON string-encoded nanos)
 * @property value Measurement value, serialized as either `asInt` or `asDouble`
 * @property traceId The trace context
 * @property spanId The span context
 */
// Serialized through OtlpJsonExemplarSerializer, which maps the value onto asInt/asDouble
@Serializable(with = OtlpJsonExemplarSerializer::class)
data class OtlpJsonExemplar(
    val filteredAttributes: List<OtlpJsonKeyValue>? = null,
    val timeUnixNano: JsonStringLong,
    val value: OtlpJsonNumberValue,
    val traceId: String? = null,
    val spanId: String? = null,
)
