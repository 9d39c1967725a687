/*
 * One exponential histogram point. Its times and counts are string-encoded JsonStringLong values,
 * sum, min and max are optional, and zeroCount counts the values inside zeroThreshold. The
 * positive and negative values get separate bucket ranges.
 */
package com.launchdarkly.observability.otlp.json.metrics

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import com.launchdarkly.observability.otlp.json.common.OtlpJsonKeyValue
import kotlinx.serialization.Serializable

/**
 * An exponential histogram data point: bucket boundaries follow from scale, counts from offset.
 */
@Serializable
data class OtlpJsonExponentialHistogramDataPoint(
    val attributes: List<OtlpJsonKeyValue>? = null,
    val startTimeUnixNano: JsonStringLong,
    val timeUnixNano: JsonStringLong,
    val count: JsonStringLong,
    val sum: Double? = null,
    val scale: Int,
    val zeroCount: JsonStringLong,
    val positive: Buckets? = null,
    val negative: Buckets? = null,
    val flags: Int? = null,
    val exemplars: List<OtlpJsonExemplar>? = null,
    val min: Double? = null,
    val max: Double? = null,
    val zeroThreshold: Double? = null,
) {
    /**
     * offset is the index of the first bucket in bucketCounts. So offset 3 with counts ["4","1"]
     * means bucket 3 holds 4 values and bucket 4 holds 1.
     */
    @Serializable
    data class Buckets(
        val offset: Int,
        val bucketCounts: List<JsonStringLong> = emptyList(),
    )
}
