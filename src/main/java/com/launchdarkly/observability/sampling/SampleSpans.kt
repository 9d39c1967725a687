/*
 * Filters a batch of spans through an ExportSampler, then drops every descendant of a rejected
 * span, so no kept span points at a parent that was sampled out. Parent links are recorded in the
 * same pass as sampling, and removal runs afterwards breadth-first, so a child listed before its
 * parent is still caught.
 */
package com.launchdarkly.observability.sampling

import io.opentelemetry.api.common.Attributes
import io.opentelemetry.sdk.common.InstrumentationScopeInfo
import io.opentelemetry.sdk.trace.data.SpanData

/**
 * Sample spans and their descendants, it removes orphaned spans
 * @param items - the spans to sample
 */
internal fun sampleSpans(items: List<SpanData>, sampler: ExportSampler): List<SpanData> {
    if (!sampler.isSamplingEnabled) return items

    val omittedSpansIds = ArrayDeque<String>()
    val spanById = mutableMapOf<String, SpanData>()
    val childrenByParentId = mutableMapOf<String, MutableList<String>>()

    for (item in items) {
        val parentId = item.parentSpanId
        if (parentId != null) {
            childrenByParentId.getOrPut(parentId) { mutableListOf() }.add(item.spanId)
        }

        val sampleResult = sampler.sampleSpan(item)
        if (!sampleResult.sample) {
            omittedSpansIds.addLast(item.spanId)
        } else if (sampleResult.attributes != null) {
            // Kept spans that a rule matched are wrapped so their attributes include that rule's
            // ratio.
            spanById[item.spanId] = cloneSpanDataWithAttributes(item, sampleResult.attributes)
        } else {
            spanById[item.spanId] = item
        }
    }

    // Example: A is rejected, B is a child of A and C a child of B, both kept; A's entry removes B
    // and queues it, then B's entry removes C.
    while (omittedSpansIds.isNotEmpty()) {
        val spanId = omittedSpansIds.removeFirst()
        val affectedSpans = childrenByParentId[spanId] ?: continue
        for (spanIdToRemove in affectedSpans) {
            spanById.remove(spanIdToRemove)
            omittedSpansIds.addLast(spanIdToRemove)
        }
    }

    // The map keeps insertion order, so surviving spans stay in their input order.
    return spanById.values.toList()
}

/**
 * Creates a SpanData wrapper that includes additional attributes.
 */
private fun cloneSpanDataWithAttributes(span: SpanData, extraAttributes: Attributes): SpanData {
    return object : SpanData by span {
        // Interface default methods are not delegated automatically
        override fun getTraceId(): String = span.traceId

        override fun getSpanId(): String = span.spanId

        override fun getParentSpanId(): String = span.parentSpanId

        override fun getInstrumentationScopeInfo(): InstrumentationScopeInfo = span.instrumentationScopeInfo

        override fun getAttributes(): Attributes {
            val builder = Attributes.builder()
            builder.putAll(span.attributes)
            builder.putAll(extraAttributes)
            return builder.build()
        }
    }
}
