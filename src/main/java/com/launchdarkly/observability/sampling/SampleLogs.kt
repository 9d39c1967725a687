/*
 * Filters a batch of log records through an ExportSampler, dropping those it rejects and wrapping
 * kept ones that carry extra attributes, so that their attributes read as the originals plus those
 * additions.
 */
package com.launchdarkly.observability.sampling

import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.common.Value
import io.opentelemetry.sdk.logs.data.LogRecordData

internal fun sampleLogs(
    items: List<LogRecordData>,
    sampler: ExportSampler
): List<LogRecordData> {
    // When sampling is off, every record passes untouched and the input list itself is returned.
    if (!sampler.isSamplingEnabled) return items

    val sampledLogs = mutableListOf<LogRecordData>()

    for (item in items) {
        val sampleResult = sampler.sampleLog(item)
        if (!sampleResult.sample) {
            continue
        }

        if (sampleResult.attributes != null) {
            sampledLogs.add(cloneLogRecordWithAttributes(item, sampleResult.attributes))
        } else {
            sampledLogs.add(item)
        }
    }
    return sampledLogs
}

/**
 * Creates a LogRecordData wrapper that includes additional attributes.
 */
private fun cloneLogRecordWithAttributes(log: LogRecordData, extraAttributes: Attributes): LogRecordData {
    return object : LogRecordData by log {
        // Interface default methods are not delegated automatically
        override fun getBodyValue(): Value<*>? = log.bodyValue

        override fun getEventName(): String? = log.eventName

        /**
         * Extra attributes are put last, so on a shared key they replace the record's own value; a
         * new set is built on every call.
         */
        override fun getAttributes(): Attributes {
            val builder = Attributes.builder()
            builder.putAll(log.attributes)
            builder.putAll(extraAttributes)
            return builder.build()
        }
    }
}
