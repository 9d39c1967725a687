/*
 * One log sampling rule: optional message, severity and attribute matchers with a ratio.
 */
package com.launchdarkly.observability.sampling

data class LogSamplingConfig(
    val message: MatchConfig? = null,
    val severityText: MatchConfig? = null,
    val attributes: List<AttributeMatchConfig> = emptyList(),
    val samplingRatio: Int
)
