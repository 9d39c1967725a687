/*
 * Holds a span event match rule decoded by kotlinx.serialization and converts it to a
 * SpanEventMatchConfig, where a missing attribute list becomes an empty list.
 */
package com.launchdarkly.observability.network

import com.launchdarkly.observability.sampling.SpanEventMatchConfig
import kotlinx.serialization.Serializable

@Serializable
data class SpanEventMatchConfigResponse(
    val name: MatchConfigResponse? = null,
    val attributes: List<AttributeMatchConfigResponse?>? = null,
) {
    fun mapToEntity(): SpanEventMatchConfig {
        // A missing name stays null in the entity rather than getting a default rule.
        val nameConfig = name?.mapToEntity()
        // Null entries, and entries that map to nothing, are skipped
        val attributeConfigs = attributes?.mapNotNull { it?.mapToEntity() } ?: emptyList()
        return SpanEventMatchConfig(
            name = nameConfig,
            attributes = attributeConfigs,
        )
    }
}
