/*
 * Serializable holder of one resource's metric groups; resource and schemaUrl default to null when
 * absent, but scopeMetrics has no default, so decoding fails without it.
 */
package com.launchdarkly.observability.otlp.json.metrics

import com.launchdarkly.observability.otlp.json.common.OtlpJsonResource
import kotlinx.serialization.Serializable

@Serializable
data class OtlpJsonResourceMetrics(
    val resource: OtlpJsonResource? = null,
    val scopeMetrics: List<OtlpJsonScopeMetrics>,
    val schemaUrl: String? = null
)
