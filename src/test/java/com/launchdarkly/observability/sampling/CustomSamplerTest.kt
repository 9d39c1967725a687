/*
 * Tests sampleSpans and sampleLogs, which filter a batch through a CustomSampler configured by
 * setConfig. The rules come either from a JSON SamplingResponse mapped with mapToEntity or from
 * SamplingConfig objects built in code. An item that matches a rule and is kept comes back with
 * the rule's ratio in SAMPLING_RATIO_ATTRIBUTE, and an unmatched item comes back as the same
 * object. The second test builds the sampler with a lambda that returns true, so the recorded
 * ratio shows which rule matched, even for ratios 2 to 6.
 */
package com.launchdarkly.observability.sampling

import com.launchdarkly.observability.finished
import com.launchdarkly.observability.logRecord
import com.launchdarkly.observability.network.SamplingResponse
import com.launchdarkly.observability.tracerProvider
import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.logs.Severity
import io.opentelemetry.api.trace.Span
import io.opentelemetry.context.Context
import io.opentelemetry.sdk.trace.data.SpanData
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CustomSamplerTest {
    private val tracer = tracerProvider().get("scope")

    /**
     * Starts a span under parent, if given, and runs configure on it; callers then pass it through
     * finished.
     */
    private fun span(name: String, parent: Span? = null, configure: Span.() -> Unit = {}): Span {
        val builder = tracer.spanBuilder(name)
        if (parent != null) builder.setParent(Context.root().with(parent))
        return builder.startSpan().apply(configure)
    }

    /** The ratio a matched rule recorded, or null when no rule matched. */
    private fun matchedRatio(sampler: CustomSampler, span: SpanData): Long? =
        sampler.sampleSpan(span).attributes?.get(SAMPLING_RATIO_ATTRIBUTE)

    @Test
    fun samplesSpansAndLogsByRulesFromJson() {
        // A ratio of 0 never samples and 1 always does, so the real ratio check decides here.
        val sampler = CustomSampler()
        sampler.setConfig(
            Json.decodeFromString<SamplingResponse>(
                """{"sampling":{
                    "spans":[{"name":{"regexValue":"^drop"},"samplingRatio":0},
                             {"attributes":[{"key":{"matchValue":"keep"},"attribute":{"matchValue":true}}],"samplingRatio":1}],
                    "logs":[{"message":{"regexValue":"noise"},"samplingRatio":0},
                            {"severityText":{"matchValue":"ERROR"},"samplingRatio":1}]
                }}""",
            ).mapToEntity(),
        )
        // drop-root matches the ratio-0 name rule. Its child and grandchild match nothing, yet
        // they vanish as well, so dropping a span drops its descendants even when they come
        // earlier in the list.
        val root = span("drop-root")
        val child = span("child", root)
        val grandchild = span("grandchild", child)
        val kept = finished(span("kept") { setAttribute("keep", true) })
        val other = finished(span("other"))

        val spans = sampleSpans(listOf(finished(grandchild), finished(child), finished(root), kept, other), sampler)

        assertEquals(listOf("kept", "other"), spans.map { it.name })
        // The kept span gains the ratio without losing its own attributes.
        assertEquals(1L, spans[0].attributes.get(SAMPLING_RATIO_ATTRIBUTE))
        assertEquals(true, spans[0].attributes.get(AttributeKey.booleanKey("keep")))
        // other matched no rule, so the very same SpanData comes back.
        assertSame(other, spans[1])

        val error = logRecord { setBody("failed"); setSeverity(Severity.ERROR); setSeverityText("ERROR") }
        val plain = logRecord { setBody("hello") }
        // The noise record hits the ratio-0 regex, error matches severityText with ratio 1, and
        // plain matches nothing.
        val logs = sampleLogs(listOf(logRecord { setBody("some noise") }, error, plain), sampler)

        assertEquals(listOf("failed", "hello"), logs.map { it.bodyValue?.asString() })
        assertEquals(1L, logs[0].attributes.get(SAMPLING_RATIO_ATTRIBUTE))
        assertSame(plain, logs[1])

        val items = listOf(kept, other)
        // With no rules, the input list itself is returned.
        sampler.setConfig(SamplingConfig())
        assertSame(items, sampleSpans(items, sampler))
    }

    @Test
    fun matchesValuesRegexesAttributesAndEvents() {
        val sampler = CustomSampler { true }
        val get = finished(span("GET /items") {
            setAttribute("http.status", 5L)
            addEvent("retry", Attributes.builder().put("attempt", 2L).build())
            addEvent("cache")
        })

        fun ratioFor(vararg rules: SpanSamplingConfig): Long? {
            sampler.setConfig(SamplingConfig(spans = rules.toList()))
            return matchedRatio(sampler, get)
        }

        // A Value must equal the whole name, while a Regex only has to be found in it.
        assertNull(ratioFor(SpanSamplingConfig(name = MatchConfig.Value("GET"), samplingRatio = 2)))
        assertEquals(2L, ratioFor(SpanSamplingConfig(name = MatchConfig.Regex("^GET"), samplingRatio = 2)))
        assertEquals(2L, ratioFor(SpanSamplingConfig(name = MatchConfig.Value("GET /items"), samplingRatio = 2)))

        fun attribute(key: MatchConfig, value: MatchConfig) =
            SpanSamplingConfig(attributes = listOf(AttributeMatchConfig(key, value)), samplingRatio = 3)
        // The long 5 matches Value(5.0), and its text matches ^5; a different value or a missing
        // key gives no match.
        assertEquals(3L, ratioFor(attribute(MatchConfig.Value("http.status"), MatchConfig.Value(5.0))))
        assertEquals(3L, ratioFor(attribute(MatchConfig.Regex("status$"), MatchConfig.Regex("^5"))))
        assertNull(ratioFor(attribute(MatchConfig.Value("http.status"), MatchConfig.Value(6L))))
        assertNull(ratioFor(attribute(MatchConfig.Value("other"), MatchConfig.Value(5L))))

        fun event(name: String, attempt: Long) = SpanSamplingConfig(
            events = listOf(SpanEventMatchConfig(MatchConfig.Value(name), listOf(AttributeMatchConfig(MatchConfig.Value("attempt"), MatchConfig.Value(attempt))))),
            samplingRatio = 4,
        )
        assertEquals(4L, ratioFor(event("retry", 2)))
        // The name and the attributes must match on the same event.
        assertNull(ratioFor(event("cache", 2)))
        assertNull(ratioFor(event("retry", 3)))

        // The first matching rule wins: POST fails and items matches with ratio 5, so the
        // catch-all with ratio 6 is never used.
        assertEquals(5L, ratioFor(
            SpanSamplingConfig(name = MatchConfig.Value("POST"), samplingRatio = 9),
            SpanSamplingConfig(name = MatchConfig.Regex("items"), samplingRatio = 5),
            SpanSamplingConfig(samplingRatio = 6),
        ))
    }
}
