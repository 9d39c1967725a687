/*
 * Span status values; kotlinx serialization encodes each constant as its name string.
 */
package com.launchdarkly.observability.otlp.json.traces

import kotlinx.serialization.Serializable

@Serializable
enum class OtlpJsonStatusCode {
    STATUS_CODE_UNSET,
    STATUS_CODE_OK,
    STATUS_CODE_ERROR,
}
