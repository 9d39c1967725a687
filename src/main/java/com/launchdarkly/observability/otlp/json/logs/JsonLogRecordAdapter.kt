/*
 * Turns batches of SDK log records into the nested OTLP JSON request shape. toJsonRequest wraps
 * the output of toResourceLogs. toResourceLogs sorts records by resource and then by
 * instrumentation scope, converting each record through toJsonLogRecord as it is added. Converting
 * resources, scopes, bodies and attributes is left to JsonCommonAdapter. Insertion-ordered maps
 * keep the groups in the order each resource and scope first appears in the input.
 */
package com.launchdarkly.observability.otlp.json.logs

import com.launchdarkly.observability.otlp.json.common.JsonCommonAdapter
import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import io.opentelemetry.api.logs.Severity
import io.opentelemetry.sdk.common.InstrumentationScopeInfo
import io.opentelemetry.sdk.logs.data.LogRecordData
import io.opentelemetry.sdk.resources.Resource

/**
 * Adapter that converts OpenTelemetry LogRecordData to OTLP JSON format
 */
internal object JsonLogRecordAdapter {

    /**
     * Converts a list of LogRecordData to OtlpJsonExportLogsServiceRequest.
     * Records are grouped by resource and instrumentation scope.
     */
    fun toJsonRequest(logRecords: List<LogRecordData>): OtlpJsonExportLogsServiceRequest {
        val resourceLogs = toResourceLogs(logRecords)
        return OtlpJsonExportLogsServiceRequest(resourceLogs = resourceLogs)
    }

    fun toResourceLogs(logRecords: List<LogRecordData>): List<OtlpJsonResourceLogs> {
        // Empty input returns no resource groups, so toJsonRequest then builds a request with an
        // empty list.
        if (logRecords.isEmpty()) return emptyList()

        // Group logs by resource, then by instrumentation scope
        val groupedByResource = LinkedHashMap<Resource, LinkedHashMap<InstrumentationScopeInfo, MutableList<OtlpJsonLogRecord>>>()

        // Map keys use equality. For example, records A(r1,s1), B(r2,s1) and C(r1,s2) produce r1
        // with [s1:[A], s2:[C]] and then r2 with [s1:[B]].
        for (record in logRecords) {
            val resource = record.resource
            groupedByResource.getOrPut(resource) { LinkedHashMap() }
                .getOrPut(record.instrumentationScopeInfo) { mutableListOf() }
                .add(toJsonLogRecord(record))
        }

        // Each scope's schemaUrl is copied onto its own scope-logs group.
        return groupedByResource.map { (resource, scopeMap) ->
            OtlpJsonResourceLogs(
                resource = JsonCommonAdapter.toJsonResource(resource),
                scopeLogs = scopeMap.map { (scope, records) ->
                    OtlpJsonScopeLogs(
                        scope = JsonCommonAdapter.toJsonInstrumentationScope(scope),
                        logRecords = records,
                        schemaUrl = scope.schemaUrl,
                    )
                },
            )
        }
    }

    /**
     * Converts a single LogRecordData to OtlpJsonLogRecord.
     */
    internal fun toJsonLogRecord(record: LogRecordData): OtlpJsonLogRecord {
        val severity = record.severity
        // UNDEFINED_SEVERITY_NUMBER leaves the number null instead of sending its numeric value.
        val severityNumber = severity.takeIf { it != Severity.UNDEFINED_SEVERITY_NUMBER }
            ?.severityNumber
        // Explicit severity text takes priority. Otherwise the enum name is used, so Severity.INFO
        // gives "INFO".
        val severityText = record.severityText
            ?: severity.takeIf { it != Severity.UNDEFINED_SEVERITY_NUMBER }?.name
        val attrs = record.attributes

        // An observed time of 0 becomes null, and empty attributes become null. Flags, traceId and
        // spanId are set only for a valid span context. Flags mask the signed byte with 0xFF, so a
        // byte of -1 becomes 255.
        return OtlpJsonLogRecord(
            timeUnixNano = JsonStringLong(record.timestampEpochNanos),
            observedTimeUnixNano = record.observedTimestampEpochNanos.takeIf { it != 0L }
                ?.let { JsonStringLong(it) },
            severityNumber = severityNumber,
            severityText = severityText,
            body = record.bodyValue?.let { JsonCommonAdapter.toJsonAnyValue(it) },
            attributes = if (attrs.isEmpty) null else JsonCommonAdapter.toJsonAttributes(attrs),
            flags = record.spanContext?.takeIf { it.isValid }?.traceFlags?.asByte()?.toInt()?.and(0xFF),
            traceId = record.spanContext?.takeIf { it.isValid }?.traceId,
            spanId = record.spanContext?.takeIf { it.isValid }?.spanId,
            eventName = record.eventName,
        )
    }
}
