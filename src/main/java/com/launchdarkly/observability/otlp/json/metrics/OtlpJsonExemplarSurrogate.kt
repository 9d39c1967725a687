package com.launchdarkly.observability.otlp.json.metrics

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import com.launchdarkly.observability.otlp.json.common.OtlpJsonKeyValue
import kotlinx.serialization.Serializable

/** The JSON shape of [OtlpJsonExemplar], its value split into asInt and asDouble. */
@Serializable
internal data class OtlpJsonExemplarSurrogate(
    val filteredAttributes: List<OtlpJsonKeyValue>? = null,
    val timeUnixNano: JsonStringLong,
    val asInt: JsonStringLong? = null,
    val asDouble: Double? = null,
    val traceId: String? = null,
    val spanId: String? = null,
)
