package com.launchdarkly.observability.otlp.json.logs

import com.launchdarkly.observability.otlp.json.common.OtlpJsonInstrumentationScope
import kotlinx.serialization.Serializable

/**
 * Collection of LogRecords produced by a Scope.
 *
 * @property scope Instrumentation Scope (JSON `scope`)
 * @property logRecords List of log records
 * @property schemaUrl Schema URL for the telemetry data
 */
@Serializable
data class OtlpJsonScopeLogs(
    val scope: OtlpJsonInstrumentationScope? = null,
    val logRecords: List<OtlpJsonLogRecord>,
    val schemaUrl: String? = null,
)
