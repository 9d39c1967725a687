package com.launchdarkly.observability.otlp.json.common

import kotlinx.serialization.Serializable

/** An attribute: a key and its value. */
@Serializable
data class OtlpJsonKeyValue(
    val key: String,
    val value: OtlpJsonAnyValue,
)
