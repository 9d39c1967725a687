/*
 * Builds real SDK spans and log records for tests, all carrying testResource with service.name
 * "app". finished ends a span at 2000 ns and snapshots it as SpanData. logRecord emits one record
 * at 5 ns and captures it through a processor.
 */
package com.launchdarkly.observability

import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.logs.LogRecordBuilder
import io.opentelemetry.api.trace.Span
import io.opentelemetry.context.Context
import io.opentelemetry.sdk.logs.LogRecordProcessor
import io.opentelemetry.sdk.logs.SdkLoggerProvider
import io.opentelemetry.sdk.logs.data.LogRecordData
import io.opentelemetry.sdk.resources.Resource
import io.opentelemetry.sdk.trace.ReadWriteSpan
import io.opentelemetry.sdk.trace.ReadableSpan
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.SpanLimits
import io.opentelemetry.sdk.trace.SpanProcessor
import io.opentelemetry.sdk.trace.data.SpanData
import java.util.concurrent.TimeUnit.NANOSECONDS

/** Spans and log records made by the OpenTelemetry SDK, for tests. */
internal val testResource: Resource = Resource.create(Attributes.of(AttributeKey.stringKey("service.name"), "app"))

/** A provider whose spans record, as they do once the SDK has a span processor. */
internal fun tracerProvider(limits: SpanLimits = SpanLimits.getDefault()): SdkTracerProvider =
    SdkTracerProvider.builder().setResource(testResource).setSpanLimits(limits)
        .addSpanProcessor(object : SpanProcessor {
            override fun onStart(parentContext: Context, span: ReadWriteSpan) {}
            // Returning false for both required checks makes the SDK skip onStart and onEnd, so
            // the processor never sees a span.
            override fun isStartRequired() = false
            override fun onEnd(span: ReadableSpan) {}
            override fun isEndRequired() = false
        })
        .build()

internal fun finished(span: Span): SpanData {
    // The fixed end time makes the span data predictable. The cast works only for spans from an
    // SDK tracer, such as one from tracerProvider.
    span.end(2_000, NANOSECONDS)
    return (span as ReadableSpan).toSpanData()
}

internal fun logRecord(build: LogRecordBuilder.() -> Unit): LogRecordData {
    // Filled by the processor below with each emitted record, converted to LogRecordData.
    val records = mutableListOf<LogRecordData>()
    val provider = SdkLoggerProvider.builder().setResource(testResource)
        .addLogRecordProcessor(LogRecordProcessor { _, record -> records.add(record.toLogRecordData()) })
        .build()
    // The 5 ns timestamp is set before build runs, so build can override it. The scope is named
    // "logs".
    provider.get("logs").logRecordBuilder().setTimestamp(5, NANOSECONDS).apply(build).emit()
    // single() throws unless exactly one record was emitted, so build must not call emit itself.
    return records.single()
}
