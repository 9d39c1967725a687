/*
 * A span sampling rule: an optional name matcher, lists of attribute and event matchers, and its
 * samplingRatio.
 */
package com.launchdarkly.observability.sampling

data class SpanSamplingConfig(
    val name: MatchConfig? = null,
    val attributes: List<AttributeMatchConfig> = emptyList(),
    val events: List<SpanEventMatchConfig> = emptyList(),
    val samplingRatio: Int
)
