package com.launchdarkly.observability.otlp.json.metrics

/**
 * A metric and its one data: a gauge, sum, histogram, exponential histogram or summary.
 * Encoded by [OtlpJsonMetricSerializer], which writes the data under its OTLP key.
 */
data class OtlpJsonMetric(
    val name: String,
    val description: String? = null,
    val unit: String? = null,
    val data: OtlpJsonMetricData,
)

/** The kinds of data a metric carries. */
sealed interface OtlpJsonMetricData
