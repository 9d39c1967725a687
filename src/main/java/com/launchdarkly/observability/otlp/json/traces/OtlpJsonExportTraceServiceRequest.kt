/*
 * Root serializable body of a JSON trace export, grouping spans by resource.
 */
package com.launchdarkly.observability.otlp.json.traces

import kotlinx.serialization.Serializable

@Serializable
data class OtlpJsonExportTraceServiceRequest(
    val resourceSpans: List<OtlpJsonResourceSpans>
)
