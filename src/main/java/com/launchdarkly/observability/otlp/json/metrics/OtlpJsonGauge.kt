package com.launchdarkly.observability.otlp.json.metrics

import kotlinx.serialization.Serializable

/** OTLP JSON gauge: a list of number data points. */
@Serializable
data class OtlpJsonGauge(
    val dataPoints: List<@Serializable(with = OtlpJsonNumberDataPointSerializer::class) OtlpJsonNumberDataPoint>,
) : OtlpJsonMetricData
