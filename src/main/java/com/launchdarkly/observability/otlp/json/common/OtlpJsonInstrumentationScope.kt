package com.launchdarkly.observability.otlp.json.common

import kotlinx.serialization.Serializable

/** The instrumentation scope (JSON `scope`) that produced a group of spans, logs or metrics. */
@Serializable
data class OtlpJsonInstrumentationScope(
    val name: String,
    val version: String? = null,
    val attributes: List<OtlpJsonKeyValue>? = null,
)
