package com.launchdarkly.observability.otlp.json.traces

import kotlinx.serialization.Serializable

/** A span's status: its code, and a message for errors. */
@Serializable
data class OtlpJsonStatus(
    val code: OtlpJsonStatusCode,
    val message: String? = null,
)
