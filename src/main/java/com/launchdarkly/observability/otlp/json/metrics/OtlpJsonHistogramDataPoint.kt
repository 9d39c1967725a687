package com.launchdarkly.observability.otlp.json.metrics

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import com.launchdarkly.observability.otlp.json.common.OtlpJsonKeyValue
import kotlinx.serialization.Serializable

/**
 * A histogram data point: bucketCounts has one more entry than explicitBounds.
 */
@Serializable
data class OtlpJsonHistogramDataPoint(
    val attributes: List<OtlpJsonKeyValue>? = null,
    val startTimeUnixNano: JsonStringLong,
    val timeUnixNano: JsonStringLong,
    val count: JsonStringLong,
    val sum: Double? = null,
    val bucketCounts: List<JsonStringLong> = emptyList(),
    val explicitBounds: List<Double> = emptyList(),
    val exemplars: List<OtlpJsonExemplar>? = null,
    val flags: Int? = null,
    val min: Double? = null,
    val max: Double? = null,
)
