/*
 * Decodes sampling JSON into SamplingResponse and maps it to SamplingConfig entities. The first
 * test covers full span and log rules, with regex and exact matchers and nested event attributes.
 * The second covers null, empty and partial input, which the mapping drops or defaults.
 */
package com.launchdarkly.observability.network

import com.launchdarkly.observability.sampling.AttributeMatchConfig
import com.launchdarkly.observability.sampling.LogSamplingConfig
import com.launchdarkly.observability.sampling.MatchConfig
import com.launchdarkly.observability.sampling.SamplingConfig
import com.launchdarkly.observability.sampling.SpanEventMatchConfig
import com.launchdarkly.observability.sampling.SpanSamplingConfig
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SamplingResponseTest {
    /**
     * Uses the default Json settings, then maps the decoded response to entities, giving null when
     * sampling is null.
     */
    private fun config(text: String) = Json.decodeFromString<SamplingResponse>(text).mapToEntity()

    @Test
    fun readsSpanAndLogRules() {
        // Inside the raw string, "^db\\." is JSON text that decodes to ^db\. The expected "^db\\."
        // below is a normal Kotlin string with that same value.
        val config = config(
            """{"sampling":{
                "spans":[
                  {"name":{"regexValue":"^db\\."},
                   "events":[{"name":{"matchValue":"retry"},
                              "attributes":[{"key":{"matchValue":"attempt"},"attribute":{"matchValue":"2"}}]}],
                   "samplingRatio":10},
                  {"attributes":[{"key":{"regexValue":"route"},"attribute":{"matchValue":"/health"}}],"samplingRatio":0}
                ],
                "logs":[{"message":{"regexValue":"heartbeat"},"severityText":{"matchValue":"DEBUG"},"samplingRatio":100}]
            }}""",
        )

        // The first rule has no attributes and the second has no name or events. Those default to
        // null or empty lists, matching what mapToEntity gives for missing keys.
        val expected = SamplingConfig(
            spans = listOf(
                SpanSamplingConfig(
                    name = MatchConfig.Regex("^db\\."),
                    events = listOf(
                        SpanEventMatchConfig(
                            MatchConfig.Value("retry"),
                            listOf(AttributeMatchConfig(MatchConfig.Value("attempt"), MatchConfig.Value("2"))),
                        ),
                    ),
                    samplingRatio = 10,
                ),
                SpanSamplingConfig(
                    attributes = listOf(AttributeMatchConfig(MatchConfig.Regex("route"), MatchConfig.Value("/health"))),
                    samplingRatio = 0,
                ),
            ),
            logs = listOf(LogSamplingConfig(MatchConfig.Regex("heartbeat"), MatchConfig.Value("DEBUG"), samplingRatio = 100)),
        )
        assertEquals(expected, config)
    }

    @Test
    fun dropsWhatIsMissingOrIncomplete() {
        // A null sampling object maps to null, not to an empty config.
        assertNull(config("""{"sampling":null}"""))
        // An empty object yields the default SamplingConfig, with empty span and log lists.
        assertEquals(SamplingConfig(), config("""{"sampling":{}}"""))

        // Trace: null entries are dropped, and the name {} maps to no matcher. The key-only
        // attribute is dropped because its attribute matcher is missing. 5 becomes Long 5 and true
        // becomes Boolean true. The event {} becomes SpanEventMatchConfig(), and logs [null]
        // becomes an empty list.
        val withGaps = config(
            """{"sampling":{"spans":[null,{"name":{},"attributes":[null,{"key":{"matchValue":"k"}},
                {"key":{"matchValue":"n"},"attribute":{"matchValue":5}},{"key":{"matchValue":"b"},"attribute":{"matchValue":true}}],
                "events":[null,{}],"samplingRatio":2}],"logs":[null]}}""",
        )

        // Value(5L) and not Value(5): a whole JSON number maps to a Long, and an Int would not be
        // equal.
        val expected = SamplingConfig(
            spans = listOf(
                SpanSamplingConfig(
                    attributes = listOf(
                        AttributeMatchConfig(MatchConfig.Value("n"), MatchConfig.Value(5L)),
                        AttributeMatchConfig(MatchConfig.Value("b"), MatchConfig.Value(true)),
                    ),
                    events = listOf(SpanEventMatchConfig()),
                    samplingRatio = 2,
                ),
            ),
        )
        assertEquals(expected, withGaps)
    }
}
