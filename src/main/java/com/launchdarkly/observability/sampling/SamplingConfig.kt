/*
 * Holds the ordered span rules and log rules a sampler applies.
 */
package com.launchdarkly.observability.sampling

data class SamplingConfig(
    val spans: List<SpanSamplingConfig> = emptyList(),
    val logs: List<LogSamplingConfig> = emptyList()
)
