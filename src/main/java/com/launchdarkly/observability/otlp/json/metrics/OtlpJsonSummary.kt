/*
 * Holds an OTLP JSON summary metric as a list of summary data points.
 */
package com.launchdarkly.observability.otlp.json.metrics

import kotlinx.serialization.Serializable

@Serializable
data class OtlpJsonSummary(
    val dataPoints: List<OtlpJsonSummaryDataPoint>
) : OtlpJsonMetricData
