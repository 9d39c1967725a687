/*
 * Serializable top-level body of an OTLP JSON logs export request, wrapping its resource-logs
 * entries.
 */
package com.launchdarkly.observability.otlp.json.logs

import kotlinx.serialization.Serializable

@Serializable
public data class OtlpJsonExportLogsServiceRequest(
    public val resourceLogs: List<OtlpJsonResourceLogs>,
) {
    public companion object
}
