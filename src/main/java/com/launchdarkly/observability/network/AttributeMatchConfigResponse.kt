/*
 * Turns an attribute rule from the backend into AttributeMatchConfig by mapping both of its
 * matchers through MatchConfigResponse.mapToEntity. The sampling responses drop the rules that
 * come back null.
 */
package com.launchdarkly.observability.network

import com.launchdarkly.observability.sampling.AttributeMatchConfig
import kotlinx.serialization.Serializable

/** Matches an attribute: one matcher for its key, one for its value. */
@Serializable
data class AttributeMatchConfigResponse(
    val key: MatchConfigResponse? = null,
    val attribute: MatchConfigResponse? = null,
) {
    /** Null when either matcher is missing or matches nothing. */
    fun mapToEntity(): AttributeMatchConfig? {
        // An empty matcher such as {"key":{}} maps to null as well, so the whole rule is dropped.
        val keyConfig = key?.mapToEntity() ?: return null
        val attributeConfig = attribute?.mapToEntity() ?: return null
        return AttributeMatchConfig(key = keyConfig, attribute = attributeConfig)
    }
}
