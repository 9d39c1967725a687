package com.launchdarkly.observability.network

import com.launchdarkly.observability.sampling.LogSamplingConfig
import kotlinx.serialization.Serializable

/** A log sampling rule as the backend serves it. */
@Serializable
data class LogSamplingConfigResponse(
    val message: MatchConfigResponse? = null,
    val severityText: MatchConfigResponse? = null,
    val attributes: List<AttributeMatchConfigResponse?>? = null,
    val samplingRatio: Int,
) {
    /** A missing list becomes an empty one; null entries, and entries that map to nothing, are skipped. */
    fun mapToEntity(): LogSamplingConfig = LogSamplingConfig(
        message = message?.mapToEntity(),
        severityText = severityText?.mapToEntity(),
        attributes = attributes?.mapNotNull { it?.mapToEntity() } ?: emptyList(),
        samplingRatio = samplingRatio,
    )
}
