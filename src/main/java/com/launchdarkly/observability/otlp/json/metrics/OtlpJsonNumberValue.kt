/*
 * The nested Int holds a Long, and the nested Double shadows Kotlin's Double, hence the qualified
 * kotlin.Double.
 */
package com.launchdarkly.observability.otlp.json.metrics

/**
 * The value of a number data point or exemplar, written as `asInt` or `asDouble`.
 */
sealed class OtlpJsonNumberValue {
    data class Int(val value: Long) : OtlpJsonNumberValue()
    data class Double(val value: kotlin.Double) : OtlpJsonNumberValue()
}
