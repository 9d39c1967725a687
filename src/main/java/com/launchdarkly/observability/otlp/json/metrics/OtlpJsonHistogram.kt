package com.launchdarkly.observability.otlp.json.metrics

import kotlinx.serialization.Serializable

/** OTLP JSON histogram: its data points and their aggregation temporality. */
@Serializable
data class OtlpJsonHistogram(
    val dataPoints: List<OtlpJsonHistogramDataPoint>,
    val aggregationTemporality: OtlpJsonAggregationTemporality,
) : OtlpJsonMetricData
