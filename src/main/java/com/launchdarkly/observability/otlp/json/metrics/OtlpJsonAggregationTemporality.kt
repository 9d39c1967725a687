package com.launchdarkly.observability.otlp.json.metrics

import kotlinx.serialization.Serializable

/**
 * AggregationTemporality of a metric's data points.
 *
 * Note: The JSON enum values should match the proto enum names exactly
 */
@Serializable
enum class OtlpJsonAggregationTemporality {
    /**
     * Constant names are written as-is to JSON; renaming one changes the output.
     */
    AGGREGATION_TEMPORALITY_UNSPECIFIED,
    AGGREGATION_TEMPORALITY_DELTA,
    AGGREGATION_TEMPORALITY_CUMULATIVE,
}
