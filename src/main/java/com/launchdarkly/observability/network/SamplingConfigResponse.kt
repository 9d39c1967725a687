/*
 * Holds the deserialized span and log sampling lists and converts them into a SamplingConfig.
 */
package com.launchdarkly.observability.network

import com.launchdarkly.observability.sampling.SamplingConfig
import kotlinx.serialization.Serializable

@Serializable
data class SamplingConfigResponse(
    val spans: List<SpanSamplingConfigResponse?>? = null,
    val logs: List<LogSamplingConfigResponse?>? = null
) {
    fun mapToEntity(): SamplingConfig {
        // Null lists and null elements are dropped, so a response with neither list gives a config
        // with two empty lists.
        val spanConfigs = spans?.mapNotNull { it?.mapToEntity() } ?: emptyList()
        val logConfigs = logs?.mapNotNull { it?.mapToEntity() } ?: emptyList()
        return SamplingConfig(spanConfigs, logConfigs)
    }
}
