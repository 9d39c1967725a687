/*
 * Groups scope spans under one optional resource within the export request.
 */
package com.launchdarkly.observability.otlp.json.traces

import com.launchdarkly.observability.otlp.json.common.OtlpJsonResource
import kotlinx.serialization.Serializable

/**
 * Only scopeSpans lacks a default, so decoding requires it; resource and schemaUrl may be absent.
 */
@Serializable
data class OtlpJsonResourceSpans(
    val resource: OtlpJsonResource? = null,
    val scopeSpans: List<OtlpJsonScopeSpans>,
    val schemaUrl: String? = null
)
