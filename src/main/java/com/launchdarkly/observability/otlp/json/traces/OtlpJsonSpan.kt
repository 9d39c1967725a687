package com.launchdarkly.observability.otlp.json.traces

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import com.launchdarkly.observability.otlp.json.common.OtlpJsonKeyValue
import kotlinx.serialization.Serializable

/**
 * A span as OTLP/JSON writes it: ids in hex, times as string-encoded nanos.
 */
@Serializable
data class OtlpJsonSpan(
    val traceId: String,
    val spanId: String,
    val traceState: String? = null,
    val parentSpanId: String? = null,
    val flags: Int? = null,
    val name: String,
    val kind: OtlpJsonSpanKind,
    val startTimeUnixNano: JsonStringLong,
    val endTimeUnixNano: JsonStringLong,
    val attributes: List<OtlpJsonKeyValue>? = null,
    val droppedAttributesCount: Int? = null,
    val events: List<Event>? = null,
    val droppedEventsCount: Int? = null,
    val links: List<Link>? = null,
    val droppedLinksCount: Int? = null,
    val status: OtlpJsonStatus? = null,
) {
    /** A timed event recorded on the span. */
    @Serializable
    data class Event(
        val timeUnixNano: JsonStringLong,
        val name: String,
        val attributes: List<OtlpJsonKeyValue>? = null,
        val droppedAttributesCount: Int? = null,
    )

    /** A link from the span to a span of the same or another trace. */
    @Serializable
    data class Link(
        val traceId: String,
        val spanId: String,
        val traceState: String? = null,
        val attributes: List<OtlpJsonKeyValue>? = null,
        val droppedAttributesCount: Int? = null,
        val flags: Int? = null,
    )
}
