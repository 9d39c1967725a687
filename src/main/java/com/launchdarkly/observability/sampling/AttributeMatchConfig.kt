package com.launchdarkly.observability.sampling

/**
 * Matches an attribute whose key matches [key] and whose value matches [attribute].
 */
data class AttributeMatchConfig(
    val key: MatchConfig,
    val attribute: MatchConfig
)
