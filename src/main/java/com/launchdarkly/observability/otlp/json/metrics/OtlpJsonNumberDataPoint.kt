/*
 * Models one numeric metric sample with its time range, optional attributes, exemplars and flags;
 * its serializer replaces the single typed value with separate integer and double fields.
 */
package com.launchdarkly.observability.otlp.json.metrics

import com.launchdarkly.observability.otlp.json.common.JsonStringLong
import com.launchdarkly.observability.otlp.json.common.OtlpJsonKeyValue
import kotlinx.serialization.Serializable

@Serializable(with = OtlpJsonNumberDataPointSerializer::class)
data class OtlpJsonNumberDataPoint(
    val attributes: List<OtlpJsonKeyValue>? = null,
    val startTimeUnixNano: JsonStringLong,
    val timeUnixNano: JsonStringLong,
    val value: OtlpJsonNumberValue,
    val exemplars: List<OtlpJsonExemplar>? = null,
    val flags: Int? = null
)
