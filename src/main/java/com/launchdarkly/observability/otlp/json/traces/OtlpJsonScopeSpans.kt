package com.launchdarkly.observability.otlp.json.traces

import com.launchdarkly.observability.otlp.json.common.OtlpJsonInstrumentationScope
import kotlinx.serialization.Serializable

/** The spans produced by one instrumentation scope. */
@Serializable
data class OtlpJsonScopeSpans(
    val scope: OtlpJsonInstrumentationScope? = null,
    val spans: List<OtlpJsonSpan>,
    val schemaUrl: String? = null,
)
