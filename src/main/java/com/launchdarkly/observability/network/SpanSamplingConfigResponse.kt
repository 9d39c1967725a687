package com.launchdarkly.observability.network

import com.launchdarkly.observability.sampling.SpanSamplingConfig
import kotlinx.serialization.Serializable

/** A span sampling rule as the backend serves it. */
@Serializable
data class SpanSamplingConfigResponse(
    val name: MatchConfigResponse? = null,
    val attributes: List<AttributeMatchConfigResponse?>? = null,
    val events: List<SpanEventMatchConfigResponse?>? = null,
    val samplingRatio: Int,
) {
    /** Missing lists become empty ones; null entries, and entries that map to nothing, are skipped. */
    fun mapToEntity(): SpanSamplingConfig = SpanSamplingConfig(
        name = name?.mapToEntity(),
        attributes = attributes?.mapNotNull { it?.mapToEntity() } ?: emptyList(),
        events = events?.mapNotNull { it?.mapToEntity() } ?: emptyList(),
        samplingRatio = samplingRatio,
    )
}
