package com.launchdarkly.observability.otlp.json.metrics

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import com.launchdarkly.observability.otlp.json.common.OtlpJsonKeyValue
import kotlinx.serialization.Serializable

/** The JSON shape of [OtlpJsonNumberDataPoint], its value split into asInt and asDouble. */
@Serializable
internal data class OtlpJsonNumberDataPointSurrogate(
    val attributes: List<OtlpJsonKeyValue>? = null,
    val startTimeUnixNano: JsonStringLong,
    val timeUnixNano: JsonStringLong,
    val asInt: JsonStringLong? = null,
    val asDouble: Double? = null,
    val exemplars: List<OtlpJsonExemplar>? = null,
    val flags: Int? = null,
)
