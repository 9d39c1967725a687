/*
 * Decides for each span or log whether to export it and which attributes to add, under a
 * replaceable sampling configuration.
 */
package com.launchdarkly.observability.sampling

import io.opentelemetry.sdk.logs.data.LogRecordData
import io.opentelemetry.sdk.trace.data.SpanData

internal interface ExportSampler {
    fun sampleSpan(span: SpanData): SamplingResult
    fun sampleLog(log: LogRecordData): SamplingResult
    val isSamplingEnabled: Boolean
    fun setConfig(config: SamplingConfig?)
}
