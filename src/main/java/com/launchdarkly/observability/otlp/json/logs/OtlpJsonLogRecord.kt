package com.launchdarkly.observability.otlp.json.logs

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import com.launchdarkly.observability.otlp.json.common.OtlpJsonAnyValue
import com.launchdarkly.observability.otlp.json.common.OtlpJsonKeyValue
import kotlinx.serialization.Serializable

/**
 * A log record as OTLP/JSON writes it: times as string-encoded nanos, trace and span ids in hex.
 */
@Serializable
data class OtlpJsonLogRecord(
    val timeUnixNano: JsonStringLong,
    val observedTimeUnixNano: JsonStringLong? = null,
    val severityNumber: Int? = null,
    val severityText: String? = null,
    val body: OtlpJsonAnyValue? = null,
    val attributes: List<OtlpJsonKeyValue>? = null,
    val flags: Int? = null,
    val traceId: String? = null,
    val spanId: String? = null,
    val eventName: String? = null,
)
