/*
 * The six span kinds that OtlpJsonSpan.kind can take, each written as its constant's name, e.g.
 * "SPAN_KIND_SERVER".
 */
package com.launchdarkly.observability.otlp.json.traces

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so renaming a constant changes the JSON.
 */
@Serializable
enum class OtlpJsonSpanKind {
    SPAN_KIND_UNSPECIFIED,
    SPAN_KIND_INTERNAL,
    SPAN_KIND_SERVER,
    SPAN_KIND_CLIENT,
    SPAN_KIND_PRODUCER,
    SPAN_KIND_CONSUMER,
}
