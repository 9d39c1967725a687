/*
 * Groups metrics under an optional instrumentation scope; each list element is encoded and decoded
 * by OtlpJsonMetricSerializer instead of a generated serializer, and metrics must be present.
 */
package com.launchdarkly.observability.otlp.json.metrics

import com.launchdarkly.observability.otlp.json.common.OtlpJsonInstrumentationScope
import kotlinx.serialization.Serializable

@Serializable
data class OtlpJsonScopeMetrics(
    val scope: OtlpJsonInstrumentationScope? = null,
    val metrics: List<@Serializable(with = OtlpJsonMetricSerializer::class) OtlpJsonMetric>,
    val schemaUrl: String? = null
)
