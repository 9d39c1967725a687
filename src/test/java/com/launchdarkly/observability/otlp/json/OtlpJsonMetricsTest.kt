/*
 * Round-trips an OTLP JSON metrics export request through kotlinx.serialization and checks the
 * wire form the model's serializers produce. The first test builds one gauge, one sum and one
 * histogram under a single resource and scope. It encodes them, looks for key fragments in the
 * text, then decodes the text and compares the result with the original. The second test drives
 * OtlpJsonMetricSerializer directly on hand-written JSON to fix which value key wins, what a point
 * with no value key becomes, and that a metric with no data key fails.
 */
package com.launchdarkly.observability.otlp.json

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import com.launchdarkly.observability.otlp.json.common.OtlpJsonInstrumentationScope
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonAggregationTemporality.AGGREGATION_TEMPORALITY_CUMULATIVE
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonAggregationTemporality.AGGREGATION_TEMPORALITY_DELTA
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonExemplar
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonExportMetricsServiceRequest
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonGauge
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonHistogram
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonHistogramDataPoint
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonMetric
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonMetricSerializer
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonNumberDataPoint
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonNumberValue
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonResourceMetrics
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonScopeMetrics
import com.launchdarkly.observability.otlp.json.metrics.OtlpJsonSum
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class OtlpJsonMetricsTest {
    /**
     * Shared timestamps wrapped in JsonStringLong; the assertions expect them written as the
     * quoted strings "1000" and "2000", not as bare numbers.
     */
    private val start = JsonStringLong(1_000)
    private val time = JsonStringLong(2_000)

    @Test
    fun encodesAndDecodesAMetricsRequest() {
        // The exemplar is attached to the sum's point, so its JSON must turn up nested under an
        // exemplars array.
        val exemplar = OtlpJsonExemplar(timeUnixNano = time, value = OtlpJsonNumberValue.Double(0.25), traceId = "t", spanId = "s")
        // One metric of each data kind. The sum passes its description and unit by position, and
        // the histogram passes only a unit.
        val metrics = listOf(
            OtlpJsonMetric("requests", data = OtlpJsonGauge(listOf(OtlpJsonNumberDataPoint(startTimeUnixNano = start, timeUnixNano = time, value = OtlpJsonNumberValue.Int(42))))),
            OtlpJsonMetric(
                "load", "average load", "1",
                OtlpJsonSum(
                    listOf(OtlpJsonNumberDataPoint(startTimeUnixNano = start, timeUnixNano = time, value = OtlpJsonNumberValue.Double(1.5), exemplars = listOf(exemplar))),
                    AGGREGATION_TEMPORALITY_CUMULATIVE, isMonotonic = false,
                ),
            ),
            OtlpJsonMetric(
                "latency", unit = "ms",
                data = OtlpJsonHistogram(
                    listOf(OtlpJsonHistogramDataPoint(startTimeUnixNano = start, timeUnixNano = time, count = JsonStringLong(3), sum = 12.0,
                        bucketCounts = listOf(JsonStringLong(1), JsonStringLong(2)), explicitBounds = listOf(5.0))),
                    AGGREGATION_TEMPORALITY_DELTA,
                ),
            ),
        )
        // One resource with one scope named meter holds all three metrics.
        val request = OtlpJsonExportMetricsServiceRequest(
            listOf(OtlpJsonResourceMetrics(scopeMetrics = listOf(OtlpJsonScopeMetrics(OtlpJsonInstrumentationScope("meter"), metrics)))),
        )

        // The default Json prints without whitespace, which is what lets the exact substrings
        // below match.
        val text = Json.encodeToString(request)

        // The data field is written under a key naming its kind (gauge), and the Int value goes
        // under asInt as the quoted string "42", following the OTLP JSON rule that 64-bit integers
        // are strings.
        assertTrue(text, text.contains(""""gauge":{"dataPoints":[{"startTimeUnixNano":"1000","timeUnixNano":"2000","asInt":"42"}]}"""))
        assertTrue(text, text.contains(""""asDouble":1.5"""))
        // Doubles stay bare numbers under asDouble, and the exemplar's fields come out in
        // declaration order.
        assertTrue(text, text.contains(""""exemplars":[{"timeUnixNano":"2000","asDouble":0.25,"traceId":"t","spanId":"s"}]"""))
        // The histogram count is a JsonStringLong too, so it prints as "3".
        assertTrue(text, text.contains(""""histogram":{"dataPoints":[{"startTimeUnixNano":"1000","timeUnixNano":"2000","count":"3","""))
        // Decoding must give back an equal request, so the sealed value and data types survive the
        // round trip.
        assertEquals(request, Json.decodeFromString<OtlpJsonExportMetricsServiceRequest>(text))
    }

    @Test
    fun readsTheValueAndDataKeysByTheirRules() {
        // Wraps a value fragment in a minimal gauge metric and returns the decoded single point's
        // value; an empty fragment leaves the point with no value key at all.
        fun gaugePoint(value: String) = Json.decodeFromString(
            OtlpJsonMetricSerializer,
            """{"name":"m","gauge":{"dataPoints":[{"startTimeUnixNano":"1","timeUnixNano":"2"$value}]}}""",
        ).data.let { (it as OtlpJsonGauge).dataPoints.single().value }

        // With both keys present, asInt wins: the point decodes to Int(7), and asDouble 2.5 is
        // ignored.
        assertEquals(OtlpJsonNumberValue.Int(7), gaugePoint(""","asInt":"7","asDouble":2.5"""))
        // With neither key present, the value defaults to Double(0.0) rather than failing.
        assertEquals(OtlpJsonNumberValue.Double(0.0), gaugePoint(""))
        // Exemplars follow the same precedence: asInt 9 beats asDouble 2.5.
        val exemplar = Json.decodeFromString<OtlpJsonExemplar>("""{"timeUnixNano":"2","asInt":"9","asDouble":2.5}""")
        assertEquals(OtlpJsonNumberValue.Int(9), exemplar.value)
        // A name and a unit but no gauge, sum or histogram key leaves the metric without data, and
        // decoding throws.
        assertThrows(SerializationException::class.java) {
            Json.decodeFromString(OtlpJsonMetricSerializer, """{"name":"m","unit":"ms"}""")
        }
    }
}
