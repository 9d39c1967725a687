/*
 * Carries an exponential histogram's data points and aggregation temporality as serializable data
 * implementing OtlpJsonMetricData.
 */
package com.launchdarkly.observability.otlp.json.metrics

import kotlinx.serialization.Serializable

@Serializable
data class OtlpJsonExponentialHistogram(
    val dataPoints: List<OtlpJsonExponentialHistogramDataPoint>,
    val aggregationTemporality: OtlpJsonAggregationTemporality
) : OtlpJsonMetricData
