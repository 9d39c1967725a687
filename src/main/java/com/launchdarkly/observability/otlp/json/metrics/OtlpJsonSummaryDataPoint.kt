/*
 * One summary point: a string-encoded count, a required sum, and a list of quantile values that
 * defaults to empty. Its times use JsonStringLong, like the other data points.
 */
package com.launchdarkly.observability.otlp.json.metrics

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import com.launchdarkly.observability.otlp.json.common.OtlpJsonKeyValue
import kotlinx.serialization.Serializable

/** A summary data point: count, sum and the values at some quantiles. */
@Serializable
data class OtlpJsonSummaryDataPoint(
    val attributes: List<OtlpJsonKeyValue>? = null,
    val startTimeUnixNano: JsonStringLong,
    val timeUnixNano: JsonStringLong,
    val count: JsonStringLong,
    val sum: Double,
    val quantileValues: List<ValueAtQuantile> = emptyList(),
    val flags: Int? = null,
) {
    /**
     * One quantile and the value observed there, e.g. quantile 0.5 with value 12.0 for a median of
     * 12.
     */
    @Serializable
    data class ValueAtQuantile(
        val quantile: Double,
        val value: Double,
    )
}
