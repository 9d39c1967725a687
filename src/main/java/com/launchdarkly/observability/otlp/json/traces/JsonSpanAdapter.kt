/*
 * Turns OpenTelemetry SDK span records into the OTLP JSON trace request model. toJsonRequest wraps
 * toResourceSpans, which groups spans by resource and then by instrumentation scope and converts
 * each one through toJsonSpan. toJsonSpan hands events, links, kind, status and trace state to the
 * smaller helpers below, and attribute conversion to JsonCommonAdapter. Empty collections, zero
 * dropped counts and empty trace state become null rather than empty values. The object keeps no
 * state between calls.
 */
package com.launchdarkly.observability.otlp.json.traces

import com.launchdarkly.observability.otlp.json.common.JsonCommonAdapter
import com.launchdarkly.observability.otlp.json.common.JsonStringLong

import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.api.trace.TraceState
import io.opentelemetry.sdk.common.InstrumentationScopeInfo
import io.opentelemetry.sdk.resources.Resource
import io.opentelemetry.sdk.trace.data.EventData
import io.opentelemetry.sdk.trace.data.LinkData
import io.opentelemetry.sdk.trace.data.SpanData
import io.opentelemetry.sdk.trace.data.StatusData

/**
 * Converts OpenTelemetry [SpanData] into OTLP JSON trace types.
 */
object JsonSpanAdapter {

    fun toJsonRequest(spans: List<SpanData>): OtlpJsonExportTraceServiceRequest =
        OtlpJsonExportTraceServiceRequest(resourceSpans = toResourceSpans(spans))

    fun toResourceSpans(spans: List<SpanData>): List<OtlpJsonResourceSpans> {
        // An empty input gives an empty list, not a group with no spans.
        if (spans.isEmpty()) {
            return emptyList()
        }
        // Linked maps keep insertion order, so resources and scopes appear in the order of their
        // first span, and spans keep input order within a scope. For example, spans A(r1,s1),
        // B(r2,s1) and C(r1,s1) become r1:s1:[A,C] followed by r2:s1:[B]. Grouping depends on the
        // equality of Resource and InstrumentationScopeInfo.
        val groupedSpans = linkedMapOf<Resource, MutableMap<InstrumentationScopeInfo, MutableList<OtlpJsonSpan>>>()
        spans.forEach { spanData ->
            val byScope = groupedSpans.getOrPut(spanData.resource) { linkedMapOf() }
            val scopedSpans = byScope.getOrPut(spanData.instrumentationScopeInfo) { mutableListOf() }
            scopedSpans.add(toJsonSpan(spanData))
        }

        return groupedSpans.map { (resource, scopeMap) ->
            OtlpJsonResourceSpans(
                resource = JsonCommonAdapter.toJsonResource(resource),
                scopeSpans = scopeMap.map { (scopeInfo, scopeSpanList) ->
                    OtlpJsonScopeSpans(
                        scope = JsonCommonAdapter.toJsonInstrumentationScope(scopeInfo),
                        spans = scopeSpanList,
                        schemaUrl = scopeInfo.schemaUrl,
                    )
                },
            )
        }
    }

    internal fun toJsonSpan(span: SpanData): OtlpJsonSpan {
        val attributes = span.attributes
        val jsonAttributes = if (attributes.isEmpty) null else JsonCommonAdapter.toJsonAttributes(attributes)
        val events = span.events
        val jsonEvents = if (events.isNotEmpty()) events.map { toJsonEvent(it) } else null
        val links = span.links
        val jsonLinks = if (links.isNotEmpty()) links.map { toJsonLink(it) } else null

        // Each dropped count is the total recorded minus the number kept, clamped so it never goes
        // below zero. For example, 10 recorded with 8 kept gives 2. A count of 0 is later sent as
        // null.
        val droppedAttributes = (span.totalAttributeCount - attributes.size()).coerceAtLeast(0)
        val droppedEvents = (span.totalRecordedEvents - events.size).coerceAtLeast(0)
        val droppedLinks = (span.totalRecordedLinks - links.size).coerceAtLeast(0)
        val spanContext = span.spanContext
        val parentSpanContext = span.parentSpanContext

        return OtlpJsonSpan(
            traceId = spanContext.traceId,
            spanId = spanContext.spanId,
            traceState = encodeTraceState(spanContext.traceState),
            parentSpanId = if (parentSpanContext.isValid) parentSpanContext.spanId else null,
            flags = spanContext.traceFlags.asByte().toInt() and 0xFF,
            name = span.name,
            kind = toJsonSpanKind(span.kind),
            startTimeUnixNano = JsonStringLong(span.startEpochNanos),
            endTimeUnixNano = JsonStringLong(span.endEpochNanos),
            attributes = jsonAttributes,
            droppedAttributesCount = droppedAttributes.takeIf { it > 0 },
            events = jsonEvents,
            droppedEventsCount = droppedEvents.takeIf { it > 0 },
            links = jsonLinks,
            droppedLinksCount = droppedLinks.takeIf { it > 0 },
            status = toJsonStatus(span.status),
        )
    }

    internal fun toJsonEvent(event: EventData): OtlpJsonSpan.Event {
        val attributes = event.attributes
        // Same dropped-count rule as for spans: recorded minus kept, at least zero, and null when
        // zero.
        val droppedAttributes = (event.totalAttributeCount - attributes.size()).coerceAtLeast(0)
        return OtlpJsonSpan.Event(
            timeUnixNano = JsonStringLong(event.epochNanos),
            name = event.name,
            attributes = if (attributes.isEmpty) null else JsonCommonAdapter.toJsonAttributes(attributes),
            droppedAttributesCount = droppedAttributes.takeIf { it > 0 },
        )
    }

    internal fun toJsonLink(link: LinkData): OtlpJsonSpan.Link {
        val spanContext = link.spanContext
        val attributes = link.attributes
        val droppedAttributes = (link.totalAttributeCount - attributes.size()).coerceAtLeast(0)
        return OtlpJsonSpan.Link(
            traceId = spanContext.traceId,
            spanId = spanContext.spanId,
            traceState = encodeTraceState(spanContext.traceState),
            attributes = if (attributes.isEmpty) null else JsonCommonAdapter.toJsonAttributes(attributes),
            droppedAttributesCount = droppedAttributes.takeIf { it > 0 },
            flags = spanContext.traceFlags.asByte().toInt() and 0xFF,
        )
    }

    internal fun toJsonSpanKind(kind: SpanKind): OtlpJsonSpanKind =
        when (kind) {
            SpanKind.INTERNAL -> OtlpJsonSpanKind.SPAN_KIND_INTERNAL
            SpanKind.SERVER -> OtlpJsonSpanKind.SPAN_KIND_SERVER
            SpanKind.CLIENT -> OtlpJsonSpanKind.SPAN_KIND_CLIENT
            SpanKind.PRODUCER -> OtlpJsonSpanKind.SPAN_KIND_PRODUCER
            SpanKind.CONSUMER -> OtlpJsonSpanKind.SPAN_KIND_CONSUMER
        }

    internal fun toJsonStatus(status: StatusData): OtlpJsonStatus =
        when (status.statusCode) {
            StatusCode.OK -> OtlpJsonStatus(
                code = OtlpJsonStatusCode.STATUS_CODE_OK,
            )

            StatusCode.ERROR -> OtlpJsonStatus(
                code = OtlpJsonStatusCode.STATUS_CODE_ERROR,
                message = status.description.takeIf { it.isNotEmpty() },
            )

            StatusCode.UNSET -> OtlpJsonStatus(
                code = OtlpJsonStatusCode.STATUS_CODE_UNSET,
            )

            // A null status code is treated the same as UNSET.
            null -> OtlpJsonStatus(
                code = OtlpJsonStatusCode.STATUS_CODE_UNSET,
            )
        }

    internal fun encodeTraceState(traceState: TraceState): String? {
        // An empty trace state gives null rather than an empty string.
        if (traceState.isEmpty) {
            return null
        }
        val result = StringBuilder()
        // Entries are written as key=value pairs joined by commas with no spaces, in the order
        // forEach visits them. For example, entries a→1 and b→2 give "a=1,b=2". A comma is added
        // before every entry except the first.
        traceState.forEach { key, value ->
            if (result.isNotEmpty()) {
                result.append(',')
            }
            result.append(key)
            result.append('=')
            result.append(value)
        }
        return result.toString()
    }
}
