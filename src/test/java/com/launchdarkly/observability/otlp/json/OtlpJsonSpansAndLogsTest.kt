/*
 * Checks that JsonSpanAdapter and JsonLogRecordAdapter turn OpenTelemetry SDK spans and log
 * records into OTLP JSON export requests. Spans come from tracerProvider and go through finished,
 * and records come from logRecord, all imported from com.launchdarkly.observability. The values
 * this file never sets are what the assertions expect from those helpers: the service name app,
 * the span end time 2000 and the log time 5. Each test encodes the adapter's request with the
 * default Json and parses it back into a JsonObject tree, so the checks follow the JSON wire form
 * rather than the Kotlin model. The last test calls the per-item converters directly.
 */
package com.launchdarkly.observability.otlp.json

import com.launchdarkly.observability.finished
import com.launchdarkly.observability.logRecord
import com.launchdarkly.observability.otlp.json.logs.JsonLogRecordAdapter
import com.launchdarkly.observability.otlp.json.traces.JsonSpanAdapter
import com.launchdarkly.observability.tracerProvider
import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.logs.Severity
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.SpanContext
import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.api.trace.TraceFlags
import io.opentelemetry.api.trace.TraceState
import io.opentelemetry.context.Context
import io.opentelemetry.sdk.trace.SpanLimits
import io.opentelemetry.sdk.trace.data.StatusData
import java.util.concurrent.TimeUnit.NANOSECONDS
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class OtlpJsonSpansAndLogsTest {
    /**
     * Fixed hex trace and span ids, so the log record's traceId and spanId can be compared with
     * them as strings.
     */
    private val spanContext = SpanContext.create(
        "0af7651916cd43dd8448eb211c80319c", "b7c831c35306241b", TraceFlags.fromByte(0x81.toByte()), TraceState.getDefault(),
    )

    /**
     * Parsing into a tree lets the tests pick out single keys whatever the field order.
     */
    private fun json(text: String): JsonObject = Json.parseToJsonElement(text).jsonObject

    @Test
    fun encodesSpansGroupedByResourceAndScope() {
        val provider = tracerProvider()
        // parent is a SERVER root span in scope-a, started at 1000 ns; its end time is never set
        // here.
        val parent = provider.get("scope-a").spanBuilder("parent").setSpanKind(SpanKind.SERVER)
            .setStartTimestamp(1_000, NANOSECONDS).startSpan()
        // child gets parent through the Context, so it shares the trace id and records parent's
        // span id. It carries one attribute of each kind the encoder maps: string, boolean, long,
        // double and string array.
        val child = provider.get("scope-b").spanBuilder("child").setParent(Context.root().with(parent))
            .setSpanKind(SpanKind.CLIENT).setStartTimestamp(1_500, NANOSECONDS)
            .setAttribute("s", "v").setAttribute("b", true).setAttribute("l", 7L).setAttribute("d", 1.5)
            .setAttribute(AttributeKey.stringArrayKey("a"), listOf("x", "y")).startSpan()
        child.setStatus(StatusCode.ERROR, "boom")
        // sibling reuses scope-a, so the encoder must group it with parent even though child, in
        // scope-b, lies between them in the list.
        val sibling = provider.get("scope-a").spanBuilder("sibling").startSpan()
        val spans = listOf(finished(parent), finished(child), finished(sibling))

        // All three spans share one resource, so exactly one resourceSpans entry is expected,
        // holding scope-a and then scope-b.
        val body = json(Json.encodeToString(JsonSpanAdapter.toJsonRequest(spans)))

        val resourceSpans = body["resourceSpans"]!!.jsonArray.single().jsonObject
        assertEquals("""[{"key":"service.name","value":{"stringValue":"app"}}]""",
            resourceSpans["resource"]!!.jsonObject["attributes"].toString())
        val scopeSpans = resourceSpans["scopeSpans"]!!.jsonArray.map { it.jsonObject }
        assertEquals(listOf("scope-a", "scope-b"), scopeSpans.map { it["scope"]!!.jsonObject["name"]!!.jsonPrimitive.content })
        assertEquals(listOf("parent", "sibling"), scopeSpans[0]["spans"]!!.jsonArray.map { it.jsonObject["name"]!!.jsonPrimitive.content })
        val parentJson = scopeSpans[0]["spans"]!!.jsonArray[0].jsonObject
        // A root span has no parentSpanId key at all.
        assertNull(parentJson["parentSpanId"])
        assertEquals("SPAN_KIND_SERVER", parentJson["kind"]!!.jsonPrimitive.content)
        // Span times are written as quoted decimal strings.
        assertEquals("\"1000\"", parentJson["startTimeUnixNano"].toString())
        assertEquals("\"2000\"", parentJson["endTimeUnixNano"].toString())
        // An unset status still writes a status object with its code but no message key.
        assertEquals("""{"code":"STATUS_CODE_UNSET"}""", parentJson["status"].toString())

        val childJson = scopeSpans[1]["spans"]!!.jsonArray.single().jsonObject
        // The SDK's lowercase hex ids compare equal, so ids go out as hex strings rather than
        // bytes.
        assertEquals(parent.spanContext.spanId, childJson["parentSpanId"]!!.jsonPrimitive.content)
        assertEquals(parent.spanContext.traceId, childJson["traceId"]!!.jsonPrimitive.content)
        assertEquals("SPAN_KIND_CLIENT", childJson["kind"]!!.jsonPrimitive.content)
        assertEquals("""{"code":"STATUS_CODE_ERROR","message":"boom"}""", childJson["status"].toString())
        // Maps each key to its raw value JSON, so every attribute's encoding can be compared as
        // text.
        val attributes = childJson["attributes"]!!.jsonArray.associate {
            it.jsonObject["key"]!!.jsonPrimitive.content to it.jsonObject["value"].toString()
        }
        assertEquals("""{"stringValue":"v"}""", attributes["s"])
        assertEquals("""{"boolValue":true}""", attributes["b"])
        // Longs become quoted intValue strings, while doubles stay bare numbers under doubleValue.
        assertEquals("""{"intValue":"7"}""", attributes["l"])
        assertEquals("""{"doubleValue":1.5}""", attributes["d"])
        assertEquals("""{"arrayValue":{"values":[{"stringValue":"x"},{"stringValue":"y"}]}}""", attributes["a"])
        // Nothing was dropped, so the count key is absent rather than written as 0.
        assertFalse(childJson.containsKey("droppedAttributesCount"))
    }

    @Test
    fun encodesLogRecordsWithBodySeverityAndSpanContext() {
        val record = logRecord {
            setBody("hello")
            setSeverity(Severity.WARN)
            // Wrapping the fixed span context into the log's Context is how the record picks up a
            // trace id, a span id and flags.
            setContext(Context.root().with(Span.wrap(spanContext)))
        }

        val body = json(Json.encodeToString(JsonLogRecordAdapter.toJsonRequest(listOf(record))))

        val scopeLogs = body["resourceLogs"]!!.jsonArray.single().jsonObject["scopeLogs"]!!.jsonArray.single().jsonObject
        // The record sits under one resource and one scope named logs.
        assertEquals("logs", scopeLogs["scope"]!!.jsonObject["name"]!!.jsonPrimitive.content)
        val recordJson = scopeLogs["logRecords"]!!.jsonArray.single().jsonObject
        assertEquals("\"5\"", recordJson["timeUnixNano"].toString())
        assertEquals("""{"stringValue":"hello"}""", recordJson["body"].toString())
        // severityNumber is a bare number, 13 for WARN on the OpenTelemetry severity scale, while
        // severityText carries the name.
        assertEquals("13", recordJson["severityNumber"].toString())
        assertEquals("WARN", recordJson["severityText"]!!.jsonPrimitive.content)
        assertEquals(spanContext.traceId, recordJson["traceId"]!!.jsonPrimitive.content)
        assertEquals(spanContext.spanId, recordJson["spanId"]!!.jsonPrimitive.content)
        // 0x81 has its high bit set: it stays 129 rather than turning negative.
        assertEquals("129", recordJson["flags"].toString())
    }

    @Test
    fun leavesOutWhatIsUnsetOrEmpty() {
        // An OK status loses its message, unlike the ERROR status above, which kept boom.
        val okStatus = JsonSpanAdapter.toJsonStatus(StatusData.create(StatusCode.OK, "dropped"))
        assertNull(okStatus.message)

        // A record built with nothing set gives null for severity, span ids and flags.
        val bare = JsonLogRecordAdapter.toJsonLogRecord(logRecord { })
        assertNull(bare.severityNumber)
        assertNull(bare.severityText)
        assertNull(bare.traceId)
        assertNull(bare.spanId)
        assertNull(bare.flags)

        // A limit of one attribute makes the SDK drop the second of the two set below, so
        // droppedAttributesCount is 1.
        val limited = tracerProvider(SpanLimits.builder().setMaxNumberOfAttributes(1).build())
        val span = limited.get("scope").spanBuilder("s").setAttribute("a", "1").setAttribute("b", "2").startSpan()
        assertEquals(1, JsonSpanAdapter.toJsonSpan(finished(span)).droppedAttributesCount)
    }
}
