/*
 * Serializable OTLP JSON entry that pairs an optional resource and schema URL with its scope logs.
 */
package com.launchdarkly.observability.otlp.json.logs

import com.launchdarkly.observability.otlp.json.common.OtlpJsonResource
import kotlinx.serialization.Serializable

/**
 * On decode, a missing resource or schemaUrl becomes null, but scopeLogs has no default and must
 * be present.
 */
@Serializable
public data class OtlpJsonResourceLogs(
    public val resource: OtlpJsonResource? = null,
    public val scopeLogs: List<OtlpJsonScopeLogs>,
    public val schemaUrl: String? = null,
) {
    public companion object
}
