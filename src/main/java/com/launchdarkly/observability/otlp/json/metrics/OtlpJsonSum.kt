/*
 * Holds an OTLP JSON sum metric as number data points, their aggregation temporality and whether
 * the sum is monotonic.
 */
package com.launchdarkly.observability.otlp.json.metrics

import kotlinx.serialization.Serializable

/**
 * Each data point is encoded by OtlpJsonNumberDataPointSerializer instead of a generated
 * serializer.
 */
@Serializable
data class OtlpJsonSum(
    val dataPoints: List<@Serializable(with = OtlpJsonNumberDataPointSerializer::class) OtlpJsonNumberDataPoint>,
    val aggregationTemporality: OtlpJsonAggregationTemporality,
    val isMonotonic: Boolean
) : OtlpJsonMetricData
