package com.launchdarkly.observability.sampling

/**
 * Matches a span event by its name and attributes.
 */
data class SpanEventMatchConfig(
    val name: MatchConfig? = null,
    val attributes: List<AttributeMatchConfig> = emptyList()
)
