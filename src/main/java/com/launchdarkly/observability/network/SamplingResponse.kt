/*
 * Wraps an optional sampling section; mapping gives null, not an empty config, when that section
 * is null.
 */
package com.launchdarkly.observability.network

import com.launchdarkly.observability.sampling.SamplingConfig
import kotlinx.serialization.Serializable

@Serializable
data class SamplingResponse(
    val sampling: SamplingConfigResponse?
) {
    fun mapToEntity(): SamplingConfig? = sampling?.mapToEntity()
}
