/*
 * Serializable wrapper holding only a list of OtlpJsonResourceMetrics entries.
 */
package com.launchdarkly.observability.otlp.json.metrics

import kotlinx.serialization.Serializable

@Serializable
data class OtlpJsonExportMetricsServiceRequest(
    val resourceMetrics: List<OtlpJsonResourceMetrics>
)
